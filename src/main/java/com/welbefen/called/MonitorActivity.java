/*
 * Shows live monitor video for the house number passed in the launching intent, through a
 * MonitorClient that this activity serves as IMonitorView. The client gets the video area through
 * getVideoLayout and reports a remote hang-up through onRemoteCancel. The title back button, the
 * hang-up button, system back, remote cancel and onPause each call StopVideo, and onStop finishes
 * the activity, so a session ends once the screen stops being visible.
 */
package com.welbefen.called;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.call.api.IMonitorView;
import com.welbefen.call.api.MonitorClient;

public class MonitorActivity extends AppCompatActivity implements IMonitorView {
	
	static final String TAG = "MonitorActivity";
	
	private String houseNo;
	private TextView title_left_btn_back;
	private TextView handOff;
	private MonitorClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monitor);
		
		houseNo = getIntent().getStringExtra("houseNo");
		String address = getIntent().getStringExtra("address");
		TextView title =(TextView) findViewById(R.id.top_title);
		title.setText(getIntent().getStringExtra("title"));
		title_left_btn_back = (TextView) findViewById(R.id.top_back_btn);
		// Must be set before the client is built and started, because getVideoLayout simply
		// returns this field and yields null until here.
		rlyt_video_area = (RelativeLayout) findViewById(R.id.rlyt_video_area);
		
		client = new MonitorClient(MonitorActivity.this, this);
		
		title_left_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				client.StopVideo();
				finish();
			}
		});
		
		handOff = (TextView) findViewById(R.id.btn_hang_off);
		handOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				client.StopVideo();
				finish();
			}
		});

		// Media starts last, once the client exists and both exit buttons already stop it.
		client.startMedia(houseNo);
	}

	public void setSystemUiVisibility() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// Translucent navigation bar
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status bar
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		// Finishing here closes a screen that leaves view rather than keeping it for later;
		// onPause has already stopped the video.
		finish();
		super.onStop();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		this.client.StopVideo();
		Log.d(TAG, "onPause");
	}
	
	
	@Override
	public void onBackPressed() {
		this.client.StopVideo();
		super.onBackPressed();
	}

	@Override
	public void onRemoteCancel() {
		Log.e(TAG, "remote cancel");
		this.client.StopVideo();
		finish();
	}

	private RelativeLayout rlyt_video_area;
	@Override
	public RelativeLayout getVideoLayout() {
		return rlyt_video_area;
	}

}
