/*
 * Plays clips one at a time and never waits for them. Each playUrl call releases the player
 * already held, prepares a new one asynchronously and starts it when it is ready. On completion
 * the player releases itself.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a recording (local path or URL) once, without any progress display.
 */
public class VoicePlayNoProgressHandle {
    private MediaPlayer mediaPlayer;

    public void playUrl(String url) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            // A rejected source leaves the field null, so the next call skips the release.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // The field is cleared only if it still holds this player, because a newer playUrl
                // call may already have replaced it.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
            }
        });
        mediaPlayer.prepareAsync();
    }
}
