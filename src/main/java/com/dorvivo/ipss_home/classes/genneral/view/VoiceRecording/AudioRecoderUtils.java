/*
 * Records microphone audio into a new timestamped file and polls the recorder on the main thread,
 * passing a level meter value and the elapsed time to one listener. startRecord must come first:
 * it builds and starts the recorder and posts the update loop. stopRecord and cancelRecord both go
 * through release, which stops the loop before tearing down the recorder. After that, stopRecord
 * reports the file and cancelRecord deletes it. The recorder field also serves as the is-recording
 * flag, so both end calls do nothing while it is null.
 */
package com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records AMR voice notes into the app cache ("record/<time>.amr"). While recording, the listener
 * gets the level in dB and the elapsed millis every 100 ms; stopRecord hands it the file path,
 * cancelRecord deletes the file.
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    private Context context;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable update = new Runnable() {
        @Override
        public void run() {
            // When no recorder is active, the loop ends here without reposting.
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            // getMaxAmplitude returns the peak since its previous call, so each 100 ms tick
            // measures only its own interval. An amplitude of 1000 gives 20*log10(1000) = 60 dB.
            // Values 0 and 1 give 0, which keeps log10(0), negative infinity, away from the
            // listener.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            handler.postDelayed(this, 100);
        }
    };

    public AudioRecoderUtils(Context context) {
        this.context = context;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord() throws IOException {
        File dir = new File(context.getCacheDir(), "record");
        dir.mkdirs();
        // The path is kept for stopRecord and cancelRecord, and each new start overwrites it.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        // If newRecorder throws, the exception leaves here, before startTime is set or the loop is
        // posted.
        recorder = newRecorder(filePath);
        startTime = System.currentTimeMillis();
        handler.post(update);
    }

    /** Ends the recording and reports its file. */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        // release runs before onStop, so recording has already been stopped when the listener
        // receives the path.
        release();
        if (listener != null) {
            listener.onStop(filePath);
        }
    }

    /** Ends the recording and deletes its file. */
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        release();
        new File(filePath).delete();
        filePath = null;
    }

    /**
     * Tries a short recording so the system asks for / checks the microphone permission; true
     * when recording works.
     */
    public boolean isHasPermission() throws IOException {
        // The probe file has a fixed name and is deleted in the finally block whether or not
        // recording worked.
        File probe = new File(context.getCacheDir(), "probe.amr");
        try {
            MediaRecorder r = newRecorder(probe.getAbsolutePath());
            try {
                r.stop();
            } catch (RuntimeException e) {
                // stopped before any data was written
            }
            r.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            probe.delete();
        }
    }

    /**
     * MediaRecorder requires this call order: source, then format, then encoder and output file,
     * then prepare before start. The recorder returned is already recording.
     */
    private MediaRecorder newRecorder(String path) throws IOException {
        MediaRecorder r = new MediaRecorder();
        r.setAudioSource(MediaRecorder.AudioSource.MIC);
        r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        r.setOutputFile(path);
        r.prepare();
        r.start();
        return r;
    }

    /**
     * Callers check recorder for null first. The update loop is removed before stop so no tick
     * polls a recorder that is stopping.
     */
    private void release() {
        handler.removeCallbacks(update);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any data was written
        }
        // release runs even when stop threw, so the recorder is freed in every case.
        recorder.release();
        recorder = null;
    }
}
