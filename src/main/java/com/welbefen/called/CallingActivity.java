/*
 * Wires three buttons to TalkClient and implements ICallView, so TalkClient can fill the video
 * area, close the screen and report results. The client is created only after the views are found,
 * and it is disposed in onDestroy.
 */
package com.welbefen.called;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbefen.call.api.ICallView;
import com.welbefen.call.api.TalkClient;

/**
 * Screen of a door-station call, opened by the CALLING action with the station's address in its
 * intent. TalkClient shows the video in the video area; the buttons answer, open the door and hang up.
 */
public class CallingActivity extends AppCompatActivity implements ICallView, View.OnClickListener {

	private RelativeLayout rlyt_video_area;
	private View answer;
	private TalkClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calling);
		rlyt_video_area = (RelativeLayout) findViewById(R.id.rlyt_video_area);
		answer = findViewById(R.id.btn_answer);
		answer.setOnClickListener(this);
		findViewById(R.id.btn_unlock).setOnClickListener(this);
		findViewById(R.id.btn_hang_off).setOnClickListener(this);
		// Created after the video area is looked up, so getVideoLayout already returns it if the
		// client asks during construction.
		client = new TalkClient(this, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_answer) {
			client.answer();
			// Hides the answer button directly, because the client reports onAnswer only when
			// unlock is pressed before answering.
			onAnswer();
		} else if (v.getId() == R.id.btn_unlock) {
			client.unlock();
		} else if (v.getId() == R.id.btn_hang_off) {
			client.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// Runs on every destroy, including the one that follows finish() in onRemoteCancel.
		client.dispose();
		super.onDestroy();
	}

	@Override
	public RelativeLayout getVideoLayout() {
		return rlyt_video_area;
	}

	@Override
	public void onRemoteCancel() {
		// Closing the screen is the only reaction to any remote end; onDestroy then disposes the
		// client.
		finish();
	}

	@Override
	public void onAnswer() {
		answer.setVisibility(View.GONE);
	}

	@Override
	public void onUnlockCallback(boolean success) {
		Toast.makeText(this, success ? "开门成功" : "开门失败", Toast.LENGTH_SHORT).show();
	}
}
