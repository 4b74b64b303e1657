/*
 * Turns a given view into a press-and-hold voice recorder. A touch down starts recording and pops
 * up a panel whose microphone icon level and time text follow the recorder's updates. The release
 * then decides, from the press duration and how far the finger slid upward, whether to discard the
 * recording or stop and keep it. The constructor wires the touch listener, builds the popup and
 * creates the recorder, whose onStop callback stores the saved path and hands it to the registered
 * OnRecordListener. The touch fields time1, time2, mTouchY1 and mTouchY2 are written on DOWN and
 * read on UP within one gesture.
 */
package com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivia.jx_home.R;

import java.io.IOException;

import jiguang.chat.utils.IdHelper;

/**
 * 录音控件
 */

public class VoicRecordHandle {
    private Context mContext;
    private View mView;

    /**
     * Field initializers run before this body, so ivw_voice_onTouch already exists when init()
     * registers it, and the popup's text views are built before any recorder callback updates
     * them.
     */
    public VoicRecordHandle(Context mContext, View mView) {
        this.mContext = mContext;
        this.mView = mView;
        init();
        initVoicePop();
        initVoiceUtil();
    }

    /**
     * 控件初始化并添加事件
     */
    private void init() {
        mView.setOnTouchListener(ivw_voice_onTouch);
    }

    //    判断什么时候发送，什么时候取消
    private long startTime;
    private int CANCLE_LENGTH = -200;
    float mTouchY;
    /**
     * Finger Y in view coordinates, in pixels, taken on DOWN (mTouchY1) and on UP (mTouchY2); the
     * int cast drops the fraction.
     */
    float mTouchY1;
    float mTouchY2;
    /**
     * Upward slide in pixels past which a release discards the recording: down at y=500 and up at
     * y=150 gives 500 - 150 = 350 > 300, so it is cancelled; a downward slide gives a negative
     * difference and never cancels.
     */
    private final float MIN_CANCEL_DISTANCE = 300; //上滑取消的最小距离

    /**
     * 控件内容
     */
    private ImageView iv_recording_icon;
    private TextView tv_recording_time;
    private TextView tvw_voic_content;
    private String mfilePath;

    /**
     * 设置UI录音弹窗
     */
    private void initVoicePop() {
        // Inflates a new panel on each call and repoints the three view fields at it, so recorder
        // callbacks always update the panel now shown.
        View recordVoice = View.inflate(mContext, R.layout.layout_microphone, null);
        voicPopwin = new PopupWindowFactory(mContext, recordVoice);
        iv_recording_icon = (ImageView) recordVoice.findViewById(R.id.iv_recording_icon);
        tv_recording_time = (TextView) recordVoice.findViewById(R.id.tv_recording_time);
        tvw_voic_content = (TextView) recordVoice.findViewById(R.id.tvw_voic_content);
    }

    /**
     * 录音管理类
     */
    private AudioRecoderUtils mAudioRecoderUtils;

    private void initVoiceUtil() {
        // The status callback maps decibels onto the icon drawable's level as 3000 + 6000 * db /
        // 100, so 0 dB gives 3000, 50 dB gives 6000 and 100 dB gives 9000.
        mAudioRecoderUtils = new AudioRecoderUtils(mContext);
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                //               根据分贝值来设置麦克风图片的级别
                iv_recording_icon.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                tv_recording_time.setText(TimeUtils.long2String(time));
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // Resets the shown time to zero and keeps the path; it reaches a listener only
                // when one has been set.
                tv_recording_time.setText(TimeUtils.long2String(0));
                mfilePath = filePath;
                if (onRecordListener != null)
                    onRecordListener.onRecord(mfilePath);
            }
        });
    }

    private Dialog mTimeShort;

    /**
     * 触摸事件的监听
     */
    private View.OnTouchListener ivw_voice_onTouch = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A new too-short dialog is built on every touch event, so the one shown by
            // showCancelDialog is the instance built for that release event.
            mTimeShort = new Dialog(mContext, IdHelper.getStyle(mContext,
                    "jmui_record_voice_dialog"));
            mTimeShort.setContentView(R.layout.send_voice_time_short);

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    time1 = System.currentTimeMillis();
                    mTouchY1 = (int) event.getY();
                    // Stops the parent from intercepting later events, so the MOVE and UP of this
                    // gesture still reach this listener when the finger slides away.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Any unfinished recording is cancelled before a new one starts; if starting
                    // throws IOException the trace is printed and the popup is still shown.
                    try {
                        /*
                        * 先释放上一次未结束的录音
                        * */
                        mAudioRecoderUtils.cancelRecord();
                        mAudioRecoderUtils.startRecord();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showPopwin();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int mTouchY = (int) event.getY();
                    // Moving only swaps the hint: the first text once the finger is more than
                    // MIN_CANCEL_DISTANCE above the down point, the second otherwise. Nothing is
                    // cancelled until release.
                    if (mTouchY1 - mTouchY > MIN_CANCEL_DISTANCE) {
                        tvw_voic_content.setText("\u677e\u5f00\u624b\u6307\uff0c\u53d6\u6d88\u53d1\u9001");
                        tvw_voic_content.setTextColor(Color.parseColor("#ffffff"));
                    } else {
                        tvw_voic_content.setText("\u624b\u6307\u4e0a\u6ed1\uff0c\u53d6\u6d88\u53d1\u9001");
                        tvw_voic_content.setTextColor(Color.parseColor("#ffffff"));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mTouchY2 = (int) event.getY();
                    time2 = System.currentTimeMillis();

                    // A press under 300 ms shows the too-short dialog and cancels the recorder
                    // started on DOWN before returning.
                    if (time2 - time1 < 300) {
                        mfilePath = null;
                        mAudioRecoderUtils.cancelRecord();
                        dimissPopwin();
                        showCancelDialog();
                        return true;
                    }
                    // Presses of 300 to 999 ms end the same way: too-short dialog, cleared path,
                    // cancelled recorder. An 800 ms press lands here even after a long upward
                    // slide, because duration is checked before distance.
                    if (time2 - time1 < 1000) {
                        // 显示录音时长过短  删除录音文件
                        dimissPopwin();
                        showCancelDialog();
                        mfilePath = null;
                        mAudioRecoderUtils.cancelRecord();
                        dimissPopwin();
                        return true;
                    }
                    // A press of at least 1000 ms that ends more than MIN_CANCEL_DISTANCE above
                    // its start is discarded with no dialog.
                    if(mTouchY1 - mTouchY2 > MIN_CANCEL_DISTANCE) {
                        mfilePath = null;
                        mAudioRecoderUtils.cancelRecord();
                        dimissPopwin();
                        return true;
                    }
                    // 正常发送录音
                    if (time2 - time1 < 5 * 1000) {
                        // Any other release closes the panel and stops rather than cancels the
                        // recording, so the path reaches the listener through onStop.
                        dimissPopwin();
                        mAudioRecoderUtils.stopRecord();
                    } else {
                        dimissPopwin();
                        mAudioRecoderUtils.stopRecord();
                    }
                    break;
                // The gesture was cancelled, for example taken over by a parent, so the recording
                // is discarded as on an upward-slide release.
                case MotionEvent.ACTION_CANCEL:
                    mfilePath = null;
                    dimissPopwin();
                    mAudioRecoderUtils.cancelRecord();
                    break;
                default:
                    break;
            }
            // Consuming every event, DOWN included, keeps MOVE and UP coming to this listener.
            return true;
        }
    };

    //    录音Pop
    private PopupWindowFactory voicPopwin;

    //    展示录音Pop
    private void showPopwin() {
        // Closes and drops any previous panel, then rebuilds it through initVoicePop before
        // showing it centred over mView.
        if (voicPopwin != null) {
            voicPopwin.dismiss();
            voicPopwin = null;
        }
        // 初始化语音弹出框
        initVoicePop();
        // 弹出语音弹出框
        voicPopwin.showAtLocation(mView,
                Gravity.CENTER, 0, 0);
    }

    //    取消录音Pop
    private void dimissPopwin() {
        if (voicPopwin != null) {
            voicPopwin.dismiss();
        }
    }

    /**
     * 录音完成后的回调
     */
    private OnRecordListener onRecordListener;

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public interface OnRecordListener {
        void onRecord(String filePath);
    }

    /**
     * The dialog closes itself after 1000 ms; new Handler() binds to the calling thread's looper,
     * here the UI thread running onTouch.
     */
    private void showCancelDialog() {
        mTimeShort.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mTimeShort.dismiss();
            }
        }, 1000);
    }

    /**
     * Wall-clock milliseconds at DOWN and UP; their difference is the press duration tested on
     * release.
     */
    private long time1, time2;
}
