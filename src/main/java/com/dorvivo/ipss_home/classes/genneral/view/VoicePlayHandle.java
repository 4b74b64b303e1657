/*
 * Streams one recording at a time through a MediaPlayer and mirrors its position on a seek bar
 * fixed to the range 0-100. playUrl first tears down any earlier player through stop, then
 * prepares the new one asynchronously. The prepared callback starts playback and starts the tick
 * loop on the main thread, and that loop reposts itself every 200 ms. stop cancels the pending
 * tick before it releases the player, so two tick loops never overlap after a restart.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * Plays a recording and shows its progress in percent (0-100) on the seek bar; 100 is reached
 * when playback completes.
 */
public class VoicePlayHandle {
    public MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once playback stops or pauses, because it only reposts while
            // isPlaying is true. A zero duration is skipped so the division below never divides by
            // zero.
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getDuration() > 0) {
                // Integer math multiplies before it divides: at 3000 ms of a 12000 ms clip,
                // 3000*100/12000 gives 25.
                seekBar.setProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                handler.postDelayed(this, 200);
            }
        }
    };

    public VoicePlayHandle(SeekBar seekBar) {
        this.seekBar = seekBar;
        seekBar.setMax(100);
    }

    public void playUrl(String url) {
        stop();
        seekBar.setProgress(0);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            // A rejected source releases the new player at once and leaves mediaPlayer null, so
            // nothing plays and the bar stays at 0.
            stop();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                handler.post(tick);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The last tick can fire before the end and leave the bar short, so completion
                // sets it to 100 directly.
                seekBar.setProgress(100);
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
