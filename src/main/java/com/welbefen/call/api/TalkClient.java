/*
 * Runs the callee side of an intercom video call for one Activity. Construction reads the peer's
 * address from the launching Intent, builds the video surface, registers a receiver for peer
 * events and, for an incoming call, starts the ringtone, the H.264 decoder and the TCP video
 * stream. answer() then starts two-way audio and a one-minute countdown, and cancel() or a peer
 * hang-up stops it. Commands go to other components as "com.welbefen.call.SENDCMD" broadcasts, and
 * the "isSetup" and "isCallIn" flags are kept in CallPrefs. Timers and the receiver feed
 * controlHandler, which runs every teardown, and dispose() must be the last call.
 */
package com.welbefen.call.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.call.service.KeepAliveService;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.call.utlis.CallCommand;
import com.welbefen.call.utlis.LogUtil;
import com.welbefen.call.utlis.CallPrefs;
import com.welbefen.call.audio.CallController;
import com.welbefen.ffmpeg.FfmpegTest;
import com.welbefen.ffmpeg.VideoRenderer;
import com.welbefen.ffmpeg.tcp.VideoTcpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class TalkClient {

	private ICallView view;
	/**
	 * Read from CommonUtils when the call starts; when false, the view is told at once that the
	 * call is cancelled.
	 */
	private boolean callIn;
	private Activity activity;
	private VideoTcpClient streamClient = null;
	private TextView timerText;
	private MediaPlayer mediaPlayer;
	private TimerTask callTimerTask = null;
	private Timer callTimer = null;
	/**
	 * Seconds since answer; the countdown shows 59 minus this and hangs up at 60.
	 */
	private long callSeconds = 0;

	private TimerTask ringTimerTask = null;
	private Timer ringTimer = null;
	/**
	 * Seconds spent ringing without an answer; it is never reset within one instance.
	 */
	private long ringSeconds = 0;

	private CallPrefs prefs;
	private CallReceiver receiver;
	private VideoRenderer renderer = null;
	private ImageView waitImage;
	/**
	 * Set when the peer or a timeout ended the call, so dispose() does not broadcast a CANCEL of
	 * its own.
	 */
	private boolean peerEnded;
	/**
	 * The seconds value fills the slot and two trailing spaces keep the text off the right edge,
	 * e.g. "00:58  ".
	 */
	private String timeFormat = "00:%1$s  ";

	private String hostIp;
	private int port, udpPort, ssrc;
	private CallController callController;

	/**
	 * The Activity's Intent must carry HOST_IP, PORT, UDP_PORT and ssrc. The constructor ends by
	 * starting the ringing, so build this on a thread with a Looper, since both Handlers bind to
	 * it.
	 */
	public TalkClient(Activity activity, ICallView view) {
		this.activity = activity;
		this.view = view;
		Intent intent = activity.getIntent();
		// With no extras, hostIp stays null and the ports stay 0; startMedia2 then skips the TCP
		// stream.
		if (intent.getExtras() != null) {
			hostIp = intent.getExtras().getString("HOST_IP");
			port = intent.getExtras().getInt("PORT");
			udpPort = intent.getExtras().getInt("UDP_PORT");
			ssrc = intent.getExtras().getInt("ssrc");
			Log.i("TalkClient", hostIp + ":" + port + " UDP_PORT:" + udpPort
					+ "  SSRC:" + ssrc);
		}

		receiver = new CallReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("called.unlock");
		filter.addAction("called.in");
		filter.addAction("called.cancel");
		// The receiver stays registered until dispose(), which must run exactly once per instance,
		// because unregistering twice throws.
		activity.registerReceiver(receiver, filter);
		callController = new CallController(activity);
		setupVideoLayout(view.getVideoLayout());
		// Must come after setupVideoLayout, because a quick answer needs timerText and the decoder
		// needs the renderer.
		startIncoming();
	}

	private void startIncoming() {
		callIn = CommonUtils.getCallIn(activity);
		if (prefs == null) {
			prefs = new CallPrefs(activity);
		}
		if (callIn) {
			startMedia2();
			if (ringTimerTask != null) {
				ringTimerTask.cancel();
				ringTimerTask = null;
			}
			if (ringTimer != null) {
				ringTimer.cancel();
				ringTimer = null;
			}
			// Ticks run on the timer thread and are posted to controlHandler, so ringSeconds and
			// the UI are only touched on the Handler's thread.
			ringTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					controlHandler.post(new Runnable() {
						@Override
						public void run() {
							ringSeconds++;
							// With a one-second period, the 61st tick, about 62 s after ringing
							// starts, ends the call and asks message 500 to close the view.
							if(ringSeconds>=61){
								Log.e("TalkClient", "呼叫等待超时自挂");
								peerEnded = true;
								stopCallAudio();
								controlHandler.sendEmptyMessageDelayed(500, 500);
							}
						}
					});
				}
				
			};
			// A daemon timer, so it never keeps the process alive; it first fires after one
			// second.
			ringTimer = new Timer(true);
			ringTimer.schedule(ringTimerTask, 1000, 1000);
			
		} else {
			view.onRemoteCancel();
		}
	}

	/**
	 * Only the first call has effect, because setupCall sets "isSetup". The audio controller is
	 * fully set up with the speaker off, then started, and only then switched to the speaker.
	 */
	public void answer() {
		if (prefs.getBoolean("isSetup")) {
			LogUtil.error("TalkClient", "had answer");
			return;
		}
		LogUtil.error("TalkClient", "answer...");
		setupCall();
		callController.setSpeaker(false);
		callController.prepare();
		callController.setHost(hostIp);
		callController.setEnabled(true);
		callController.setLocalPort(callController.getLocalPort());
		callController.setRemotePort(udpPort);
		callController.setUdpPort(udpPort);
		callController.setMuted(false);
		callController.setSsrc(ssrc);
		callController.setAudioEnabled(true);
		callController.setMicEnabled(true);
		callController.setRunning(true);
		callController.start();
		callController.setSpeaker(true);
	}

	/**
	 * Stops ringing, broadcasts ANSWER, waits 500 ms, clears the incoming state, and starts the
	 * call countdown.
	 */
	private void setupCall() {
		if (ringTimerTask != null) {
			ringTimerTask.cancel();
			ringTimerTask = null;
		}
		if (ringTimer != null) {
			ringTimer.cancel();
			ringTimer = null;
		}

		Intent intent = new Intent();
		intent.setAction("com.welbefen.call.SENDCMD");
		intent.putExtra("cmd", CallCommand.ANSWER);
		activity.sendBroadcast(intent);
		try {
			// This blocks the calling thread, often the UI thread, for half a second after the
			// ANSWER broadcast.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		resetState();
		prefs.putBoolean("isSetup", true);
		if (callTimerTask != null) {
			callTimerTask.cancel();
			callTimerTask = null;
		}
		if (callTimer != null) {
			callTimer.cancel();
			callTimer = null;
		}
		// Shows "00:59  " before the first tick.
		timerText.setText(String.format(timeFormat, 59));
		callTimerTask = new TimerTask() {

			@Override
			public void run() {
				controlHandler.post(new Runnable() {
					@Override
					public void run() {
						callSeconds++;
						// At 60 ticks the call ends like a peer hang-up: audio stops and message
						// 500 closes the view half a second later.
						if (callSeconds >= 60) {
							Log.e("TalkClient", "通话超时自挂");
							peerEnded = true;
							stopCallAudio();
							controlHandler.sendEmptyMessageDelayed(
									500, 500);
						} else {
							// 159 minus the count always has three digits, and dropping the first
							// gives a two-digit remainder; e.g. after 1 tick, 158 gives "58", and
							// after 51 ticks, 108 gives "08".
							timerText
									.setText(String
											.format(timeFormat, String
													.valueOf(159
															- callSeconds)
													.substring(1)));
						}
					}
				});
			}
		};
		callTimer = new Timer(true);
		callTimer.schedule(callTimerTask, 1000, 1000);
	}

	/**
	 * If not yet answered, it answers first and waits 500 ms so the ANSWER broadcast goes out
	 * before UNLOCK; the result arrives later as a "called.unlock" broadcast.
	 */
	public void unlock() {
		if (!prefs.getBoolean("isSetup")) {
			view.onAnswer();
			answer();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent();
		intent.setAction("com.welbefen.call.SENDCMD");
		intent.putExtra("cmd", CallCommand.UNLOCK);
		activity.sendBroadcast(intent);
	}

	/**
	 * A local hang-up: it clears both flags, tells the peer, stops ringing, video, countdown and
	 * audio, then closes the view through message 500. peerEnded stays false, so dispose() will
	 * send CANCEL again.
	 */
	public void cancel() {
		controlHandler.removeMessages(200);
		prefs.putBoolean("isCallIn", false);
		prefs.putBoolean("isSetup", false);
		Intent intent = new Intent();
		intent.setAction("com.welbefen.call.SENDCMD");
		intent.putExtra("cmd", CallCommand.CANCEL);
		activity.sendBroadcast(intent);
		stopRingtone();
		stopStreaming();
		if (callTimer != null) {
			callTimer.cancel();
			callTimer = null;
		}
		if (callTimerTask != null) {
			callTimerTask.cancel();
			callTimerTask = null;
		}
		stopCallAudio();
		controlHandler.sendEmptyMessageDelayed(500, 500);
	}

	/**
	 * Replaces everything in videoLayout with a GL surface, a 100 dp waiting image in the centre
	 * and the countdown text.
	 */
	private void setupVideoLayout(RelativeLayout videoLayout) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		videoLayout.removeAllViews();
		GLSurfaceView glSurfaceView = new GLSurfaceView(activity);
		glSurfaceView.setEGLContextClientVersion(2);
		// Id 1 is what the countdown text's ALIGN_BOTTOM and ALIGN_RIGHT rules refer to.
		glSurfaceView.setId(1);
		videoLayout.addView(glSurfaceView);

		// 等待图片
		waitImage = new ImageView(activity);
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				100, displayMetrics);
		loadImage(waitImage, "call_wait.png");

		RelativeLayout.LayoutParams r4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r4.addRule(RelativeLayout.CENTER_IN_PARENT);
		r4.height = r4.width = (int) size;
		videoLayout.addView(waitImage, r4);
		// 显示 通话计时
		RelativeLayout.LayoutParams r2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		r2.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		r2.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		r2.addRule(RelativeLayout.ALIGN_RIGHT, 1);
		timerText = new TextView(activity);
		timerText.setTextColor(Color.WHITE);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		videoLayout.addView(timerText, r2);

		// 按 352x288 的比例
		int width = displayMetrics.widthPixels;
		// Keeps the 352:288 frame shape at full screen width; e.g. a width of 1080 px gives
		// 1080*288/352 = 883 px of height.
		int height = (width * 288)
				/ 352;
		RelativeLayout.LayoutParams r3 = new RelativeLayout.LayoutParams(width,
				height);
		r3.addRule(RelativeLayout.CENTER_VERTICAL);

		// The renderer is built only once, so the surface's size and render mode are set only on
		// the first call.
		if (renderer == null) {
			renderer = new VideoRenderer(null, glSurfaceView, width, height);
			glSurfaceView.setRenderer(renderer);
			glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			glSurfaceView.setLayoutParams(r3);
		}

	}

	/**
	 * If the asset can't be opened, the error is printed and the image stays empty.
	 */
	private void loadImage(ImageView imageView, String imgpath) {
		InputStream s;
		try {
			s = imageView.getContext().getAssets().open(imgpath);
			Drawable d = Drawable.createFromStream(s, null);
			imageView.setImageDrawable(d);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setSpeaker(boolean on) {
		callController.setSpeaker(on);
	}

	public boolean isSpeaker() {
		return callController.isSpeaker();
	}

	// ---------------------------------------------------------
	// helper functions
	// ---------------------------------------------------------

	private void startMedia2() {
		// Starts the ringtone before anything else, so the phone rings even when video can't
		// start.
		Log.e("TalkClient", "startMedia()");
		if (prefs == null) {
			prefs = new CallPrefs(activity);
		}
		playRingtone();
		try {
			FfmpegTest.h264DecodeInit();
		} catch (LinkageError e) {
			// The native decoder (libffmpegtest) can't be loaded: the call goes on without video.
			Log.e("TalkClient", "no video decoder: " + e);
			// Leaving here also skips the TCP stream and the auto-test answer.
			return;
		}
		FfmpegTest.setOutputHandler(videoHandler); // 设置解码后的数据
		FfmpegTest.setDecoding(true);
		// Shuts down any earlier stream client first, so only one stream runs into the decoder.
		if (streamClient != null) {
			streamClient.shutdown();
			streamClient = null;
		}
		Log.e("TCPClient", "IP=" + hostIp + "端口=" + port);
		if (TextUtils.isEmpty(hostIp)) {
			return;
		}
		streamClient = new VideoTcpClient(hostIp, port, activity);
		streamClient.setDaemon(true);
		streamClient.start();
		
		//接收到对端推送后马上自动应答，用此回调测试
		if(CommonUtils.getAutoTestMode(activity)){
			// In auto-test mode, the call is answered as soon as the stream has started.
			answer();
			CommonUtils.setAutoTestHistory(activity);
		}
	}

	/**
	 * Called on every hang-up path and on answer. With no prefs yet, it clears both flags;
	 * otherwise it clears only "isCallIn", so an answered call keeps "isSetup". It also drops any
	 * pending timeout and stops the ringtone.
	 */
	private void resetState() {
		if (prefs == null && activity != null) {
			prefs = new CallPrefs(activity); // 凡是出现处理挂机信号，都要重置来电信号
			prefs.putBoolean("isCallIn", false);
			prefs.putBoolean("isSetup", false);
		} else if (prefs != null) {
			prefs.putBoolean("isCallIn", false);
		}
		if (controlHandler != null) {
			controlHandler.removeMessages(200);
		}
		stopRingtone();
	}

	/**
	 * 解码后视频数据输出回调
	 * */
	private Handler.Callback videoCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message 0 reports a new frame size and message 1 a decoded frame; arg1 and arg2
			// carry the width and height, and a width of 0 is ignored.
			switch (msg.what) {
			case 0:
				if (msg.arg1 != 0) {
					renderer.updateSize(msg.arg1, msg.arg2);
				}
				// The first size report hides the waiting image and shows the video.
				if (waitImage.getVisibility() == View.VISIBLE) {
					waitImage.setVisibility(View.GONE);
				}
				break;
			case 1:
				// The frame's planes are read from FfmpegTest's static buffers while this message
				// is handled, not copied into the message.
				if (msg.arg1 != 0) {
					renderer.updateFrame(FfmpegTest.yBuffer, FfmpegTest.uBuffer,
							FfmpegTest.vBuffer, msg.arg1, msg.arg2);
				}
				break;
			}
			return true;
		}
	};

	/**
	 * Declared after videoCallback, because field initializers run in textual order and the
	 * callback must exist first.
	 */
	private Handler videoHandler = new Handler(videoCallback);

	/**
	 * 200 and 300 tear the call down (300 also sets peerEnded), then queue 500. 500 stops
	 * KeepAliveService if it runs and tells the view the call has ended.
	 */
	private Handler.Callback controlCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 200: // 呼叫超时
				resetState();
				stopStreaming();
				stopCallAudio();
				controlHandler.sendEmptyMessageDelayed(500,
						500);
				System.out.println("超时自动挂机信号");
				break;
			case 300: // 平台广播主机挂机
				peerEnded = true;
				resetState();
				stopStreaming();
				stopCallAudio();
				controlHandler.sendEmptyMessageDelayed(500,
						500);
				System.out.println("主机挂断信号");
				break;
			case 500:
				System.out.println(KeepAliveService.isServiceRunning(
						TalkClient.this.activity, KeepAliveService.NAME));
				if (KeepAliveService.isServiceRunning(TalkClient.this.activity,
						KeepAliveService.NAME)) {
					CommonUtils.setDisableService(TalkClient.this.activity,
							true);
					KeepAliveService
							.actionStopRequestServer(TalkClient.this.activity);
				}
				System.out.println(KeepAliveService.isServiceRunning(
						TalkClient.this.activity, KeepAliveService.NAME));
				view.onRemoteCancel();
				break;
			}
			return true;
		}
	};

	/**
	 * Built before the constructor body runs, so timers and the receiver always find it.
	 */
	private Handler controlHandler = new Handler(controlCallback);

	/**
	 * Synchronized with stopRingtone so neither one sees a half-released player. The ringtone
	 * keeps looping until stopped, because each completion starts it again.
	 */
	private synchronized void playRingtone() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			AssetFileDescriptor afd = activity.getAssets().openFd("call_in.ogg");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					mediaPlayer.start();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized void stopRingtone() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Drops frames still queued for the renderer and in the decoder before stopping decoding, then
	 * closes the stream. LinkageError is caught because the native decoder may not be loaded.
	 */
	private void stopStreaming() {
		if (videoHandler != null) {
			videoHandler.removeMessages(1);
		}
		try {
			if (FfmpegTest.decodeHandler != null) {
				FfmpegTest.decodeHandler
						.removeMessages(1);
			}
			FfmpegTest.setDecoding(false);
		} catch (LinkageError e) {
			// no decoder, so nothing is decoding (see startMedia2)
		}
		if (streamClient != null) {
			streamClient.shutdown();
			streamClient = null;
		}
	}

	/**
	 * Called from several teardown paths, so it may run more than once for one call.
	 */
	private void stopCallAudio() {
		callController.stop();
		callController.close();
	}

	/**
	 * Last call on this instance: it removes timeouts, unregisters the receiver, releases audio,
	 * clears both flags and stops timers, video and ringtone.
	 */
	public void dispose() {
		controlHandler.removeMessages(200);
		controlHandler.removeMessages(300);
		callIn = false;
		activity.unregisterReceiver(receiver);
		CommonUtils.setCallIn(activity, false);
		callController.release();
		// A CANCEL is only broadcast when the call did not already end on the peer's side or by
		// timeout.
		if (peerEnded) {
			Log.e("TalkClient", "dispose() do not sendUnLock!...");
		} else {
			Log.e("TalkClient", "dispose() sendUnLock!...");
			Intent intent = new Intent();
			intent.setAction("com.welbefen.call.SENDCMD");
			intent.putExtra("cmd", CallCommand.CANCEL);
			activity.sendBroadcast(intent);
		}

		if (prefs == null) {
			prefs = new CallPrefs(activity);
		}
		prefs.putBoolean("isSetup", false);
		prefs.putBoolean("isCallIn", false);
		setSpeaker(false);
		if (ringTimerTask != null) {
			ringTimerTask.cancel();
			ringTimerTask = null;
		}
		if (ringTimer != null) {
			ringTimer.cancel();
			ringTimer = null;
		}
		stopStreaming();
		stopRingtone();
		if (callTimer != null) {
			callTimer.cancel();
			callTimer = null;
		}
		if (callTimerTask != null) {
			callTimerTask.cancel();
			callTimerTask = null;
		}
	}

	// ---------------------------------------------------------
	// receivers
	// ---------------------------------------------------------

	private class CallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			// The flag is cleared at once through a new CallPrefs, and the teardown is left to
			// message 300 on controlHandler.
			if ("called.cancel".equals(intent.getAction())) {
				Log.i("called.cancel", "收到挂机广播");
				new CallPrefs(ctx).putBoolean("isCallIn", false);
				if (activity != null) {
					controlHandler.sendEmptyMessage(300);
				}
			} else if ("called.unlock".equals(intent.getAction())) {
				int status = intent.getIntExtra("status", 0);
				// A missing "status" extra reads as 0 and counts as a failed unlock.
				if (status == 1) {
					view.onUnlockCallback(true);
				} else {
					view.onUnlockCallback(false);
				}
			}
		}
	}

}
