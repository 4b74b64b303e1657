/*
 * Centered popup that plays audio from a URL through VoicePlayHandle, with a SeekBar for progress.
 * The SeekBar is passed to VoicePlayHandle at init. When its progress reaches 100 the popup
 * dismisses, and every dismissal stops playback through the dismiss listener. Dragging the bar and
 * releasing it seeks the handle's player to the last progress value.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.velvivia.jx_home.R;

public class VoicePlayPopwin extends PopupWindow {

    private Context context;
    private View view;
    private VoicePlayHandle playHandle;

    public VoicePlayPopwin(Context context, View view) {
        this.context = context;
        // Used only as the anchor whose window the popup attaches to in showPopwin.
        this.view = view;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_voice_player, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);

        SeekBar SoundSeekBar = view.findViewById(R.id.SoundSeekBar);//声音播放进度
        SoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        playHandle = new VoicePlayHandle(SoundSeekBar);
        setOnDismissListener(onDismissListener);
    }

    public void showPopwin(String url) {
        // The window is shown before playback starts for the given url.
        showAtLocation(view, Gravity.CENTER, 0, 0);
        playVoice(url);
    }

    public void playVoice(String url) {
        playHandle.playUrl(url);
    }

    private OnDismissListener onDismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            // Stops playback on any dismissal, whether from an outside touch or from progress
            // reaching 100.
            playHandle.stop();
        }
    };

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
            // A progress of exactly 100, whether set in code or by dragging, closes the popup and
            // so stops playback.
            if (progress == 100) {
                dismiss();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * 拖动结束后，将播放位置移到进度条所在位置
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Uses the last value stored by onProgressChanged as the seek target for the handle's
            // mediaPlayer.
            playHandle.mediaPlayer.seekTo(this.progress);
        }
    }
}
