/*
 * On each start the service puts itself in the foreground on API 26 and later, and asks to be
 * restarted if the system kills it; it offers no binding.
 */
package com.dorvivo.ipss_home.classes.genneral.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Background service started by MainActivity after login (foreground on API 26+, as
 * startForegroundService requires) and stopped by SettingActivity on logout.
 */
public class ReportHandlerService extends Service {

    private static final String CHANNEL = "report";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists with the same id does nothing, so running
            // this on every start still leaves a single channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                    .build();
            // The id must be non-zero for a foreground notification, and a service started with
            // startForegroundService must make this call promptly.
            startForeground(1, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
