/*
 * Plays a monitored device's video stream inside a view supplied by an IMonitorView and runs a
 * short countdown over it. The constructor builds a GL surface, a waiting image and a time label.
 * startMedia starts the decoder and a ConnectThread, whose callbacks drive the UI: onConnect shows
 * the waiting image and arms a 10-second timeout, and onGetVideo replaces that timeout with a
 * once-per-second countdown. onClose, or the end of the countdown, calls StopVideo and then
 * view.onRemoteCancel. Decoded frames come back through yuvRcvHandlerSet, which reads the YUV
 * buffers that FfmpegTest holds statically.
 */
package com.welbefen.call.api;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbefen.call.net.ConnectThread;
import com.welbefen.call.utlis.CommonUtils;
import com.welbefen.ffmpeg.FfmpegTest;
import com.welbefen.ffmpeg.VideoRenderer;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorClient implements ConnectThread.ConnectListener {

    private IMonitorView view;
    private Activity activity;
    private ConnectThread connectThread;
    private TimerTask timeTask;
    private Timer timer;
    private VideoRenderer renderer;
    private int tickCount;
    private ImageView waitImage;
    private TextView timeText;
    private OnTimeListener timeListener;
    /**
     * Format for the countdown text; its one argument is a two-character seconds string, so the
     * result looks like "00:14  ".
     */
    private String timeFormat = "00:%1$s  ";


    /**
     * The views are built at once, so view.getVideoLayout() must already return the layout; any
     * views it held are removed.
     */
    public MonitorClient(Activity context, IMonitorView view){
        this.activity = context;
        this.view = view;
        setupLayout(view.getVideoLayout());
    }


    @SuppressLint("ResourceType")
    private void setupLayout(RelativeLayout videoLayout){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        videoLayout.removeAllViews();

        //设置摄像头的布局
        GLSurfaceView surfaceView = new GLSurfaceView(activity);
        surfaceView.setEGLContextClientVersion(2);
        // The fixed id 1 lets the time label's ALIGN_BOTTOM and ALIGN_RIGHT rules refer to this
        // surface.
        surfaceView.setId(1);
        videoLayout.addView(surfaceView);

        //设置等待摄像头的界面
        waitImage = new ImageView(activity);

        // Despite the name, this is used below as both the width and the height of the waiting
        // image: 100dp converted to pixels.
        int bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,100, dm);
        loadImage(waitImage, "call_wait.png");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.width  = params.height = bottomMargin;
        waitImage.setVisibility(View.INVISIBLE);
        videoLayout.addView(waitImage,params);

        //设置文字显示的位置
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, surfaceView.getId());
        params1.addRule(RelativeLayout.ALIGN_RIGHT, surfaceView.getId());
        timeText = new TextView(activity);
        timeText.setTextColor(Color.WHITE);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        videoLayout.addView(timeText, params1);



        int width = dm.widthPixels;
        // Keeps the 352:288 aspect ratio across the full screen width; a 1080-pixel-wide screen
        // gives 1080 * 288 / 352 = 883 pixels after integer division.
        int height = width * 288 / 352;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(width,height);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        // The renderer is created only once, so its surface and size come from the first layout
        // setup.
        if(renderer == null){
            renderer = new VideoRenderer(null, surfaceView, width, height);
            surfaceView.setRenderer(renderer);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            surfaceView.setLayoutParams(params2);
        }

    }




    private void loadImage(ImageView img, String fileName) {
        try {
            Drawable drawable = Drawable.createFromStream(img.getContext().getAssets().open(fileName), null);
            img.setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives decoder messages on the thread that created this client. what 0 reports the stream
     * size and hides the waiting image; what 1 means a frame is ready in FfmpegTest's y, u and v
     * buffers. arg1 and arg2 carry the width and height, and a zero width is ignored.
     */
    public Handler yuvRcvHandlerSet = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int handlerCode = msg.what;
            switch (handlerCode)
            {
                case 0:
                {
                    if(waitImage.getVisibility() == View.VISIBLE){
                        waitImage.setVisibility(View.GONE);
                    }
                    if(msg.arg1 != 0) {
                        renderer.updateSize(msg.arg1, msg.arg2);
                    }
                }
                break;

                case 1:
                {
                    if(msg.arg1 != 0) {
                        renderer.updateFrame(FfmpegTest.yBuffer, FfmpegTest.uBuffer, FfmpegTest.vBuffer, msg.arg1, msg.arg2);
                    }
                }
                break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * Only gates writing the label; the time listener is notified either way.
     */
    private boolean showTime = true;


    public void startMedia(String devCode) {
        startMedia(CommonUtils.getDebugServer(activity), devCode);
    }


    public void startMedia(String proxyServer, String devCode) {
        if (null == devCode || "".equals(devCode)) {
            Toast.makeText(activity, "未指定监视设备", Toast.LENGTH_LONG).show();
            return;
        }
        // Appends the servlet path only when it is missing, so both a bare server address and a
        // full servlet URL work.
        if (!proxyServer.endsWith("/proxyserver/ProxyServlet")) {
            proxyServer += "/proxyserver/ProxyServlet";
        }
        startStream(proxyServer, null,0, devCode);
    }


    /**
     * Direct mode: no proxy server is used, and the ConnectThread connects to the given host and
     * TCP port.
     */
    public void startMedia(String talkPhoneHost, int tcpPort, String devCode) {

        startStream(null, talkPhoneHost,tcpPort, devCode);
    }

    private void startStream(String commonServer ,String talkPhoneHost, int tcpPort, String callid) {
        Log.e("MonitorClient", "startMedia()");
        FfmpegTest.h264DecodeInit();
        FfmpegTest.setOutputHandler(yuvRcvHandlerSet);
        FfmpegTest.setDecoding(true);

        // Stops any earlier connection first, so only the new thread feeds the decoder and this
        // listener.
        if (connectThread != null) {
            connectThread.stopConnect();
            connectThread = null;
        }

        connectThread = new ConnectThread(commonServer, callid);
        connectThread.setDaemon(true);
        connectThread.setConnectListener(this);
        connectThread.connect(talkPhoneHost, tcpPort);
        connectThread.start();

        // Created here but scheduled only in onGetVideo. Each start needs a fresh task because
        // StopVideo cancels the old one, and a cancelled TimerTask cannot be scheduled again.
        timeTask = new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {


                        tickCount++;
                        // Ends on the 16th tick, about 16 seconds after video arrives; ticks 1 to
                        // 15 show 14 down to 00.
                        if (tickCount >= 16) {
                            //超时
                            StopVideo();
                            view.onRemoteCancel();
                        } else {
                            if (timeListener != null) {
                                // 115 - tickCount has three digits here, and dropping the first
                                // digit leaves two-digit seconds: tick 1 gives 114, shown as
                                // "00:14  ", and tick 15 gives 100, shown as "00:00  ".
                                timeListener.onTimeTick(String.format(timeFormat, String.valueOf(115-tickCount).substring(1)));
                            }
                            if (showTime) {
                                timeText.setText(String.format(timeFormat, String.valueOf(115-tickCount).substring(1)));
                            }
                        }
                    }
                });

            }
        };

    }


    /**
     * Tears down a session: drops queued frame messages on both handlers, stops decoding and the
     * connection thread, and cancels the countdown and the timer. It resets tickCount so the next
     * session counts from zero.
     */
    public void StopVideo() {
        if (yuvRcvHandlerSet != null) {
            yuvRcvHandlerSet.removeMessages(1);
        }
        if (FfmpegTest.decodeHandler != null) {
            FfmpegTest.decodeHandler.removeMessages(1);
        }
        FfmpegTest.setDecoding(false);

        if (connectThread != null) {
            connectThread.stopConnect();
            connectThread = null;
        }

        Log.d("MonitorClient", "stopStopVideo");
        if (timeTask != null) {
            timeTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        tickCount = 0;
    }

    /**
     * Called from the connection side, so the teardown is posted to the UI thread.
     */
    @Override
    public void onClose(int code) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                StopVideo();
                view.onRemoteCancel();
            }
        });
    }

    /**
     * Valid only after construction, because setupLayout creates timeText.
     */
    public void setShowTime(boolean isShowTime) {
        this.showTime = isShowTime;
        if (isShowTime) {
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.INVISIBLE);
        }
    }

    public void setOnTimeListener(OnTimeListener listener) {
        this.timeListener = listener;
    }

    /**
     * Shows 15 at once, and the task then ticks every second, starting one second later.
     * Cancelling the old timer first removes the 10-second timeout armed by onConnect.
     */
    @Override
    public void onGetVideo() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //视频建立就绪后，倒记时15秒
                if (showTime) {
                    timeText.setText(String.format(timeFormat, 15));
                }
                if (timeListener != null) {
                    timeListener.onTimeTick(String.format(timeFormat, 15));
                }
                if (timer != null) {
                    timer.cancel();
                }
                // A daemon timer, so it does not keep the process alive.
                timer = new Timer(true);
                timer.schedule(timeTask,1000, 1000);
            }
        });
    }

    @Override
    public void onConnect() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                waitImage.setVisibility(View.VISIBLE);
            }
        });
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer(true);
        // Notifies the view of cancellation if no video arrives within 10 seconds; onGetVideo
        // cancels this timer when video comes in time.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Log.e("MonitorClient", "Time Out ");
                        view.onRemoteCancel();
                    }
                });
            }
        }, 10000);

    }

}
