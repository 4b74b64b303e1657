/*
 * Reports through a listener whether RECORD_AUDIO is granted. The check is posted on a main-thread
 * Handler, so the callback runs on the UI thread after work already queued there.
 * startCheckRecordPermission and stopCheck share the single check Runnable. The dialog helper
 * sends the user to the app's system settings page when the grant is missing.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Checks whether recording is allowed and reports it to the listener on the main thread.
 */
public class RecordAudioPermissionDetect {

    public interface OnPermitRecordListener {
        void isPermit(boolean flag);
    }

    private Activity activity;
    private OnPermitRecordListener listener;
    /**
     * Bound to the main looper, so posting from any thread still runs the check on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable check = new Runnable() {
        @Override
        public void run() {
            // Passes true when the permission is granted; the listener is called on every run, not
            // only when the answer changes.
            listener.isPermit(!lacksPermission(new String[]{Manifest.permission.RECORD_AUDIO}));
        }
    };

    public RecordAudioPermissionDetect(Activity activity, OnPermitRecordListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Reports the record permission once, after pending UI work. */
    public void startCheckRecordPermission() {
        // Removing first keeps at most one check queued, so several quick calls produce one
        // report.
        handler.removeCallbacks(check);
        handler.post(check);
    }

    /** Drops a pending report. */
    public void stopCheck() {
        handler.removeCallbacks(check);
    }

    /** True when any of the permissions is not granted. */
    public boolean lacksPermission(String[] permissions) {
        return !PermissionManager.checkPermission(activity, permissions);
    }

    /** targetSdkVersion of the app. */
    public int getTargetVersion() {
        return activity.getApplicationInfo().targetSdkVersion;
    }

    /** Explains the missing permission and offers the app's system settings page. */
    public void showMissingPermissionDialog(final Activity activity, int strRes) {
        new AlertDialog.Builder(activity)
                .setMessage(strRes)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI selects this app's own details page in settings.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                }).show();
    }
}
