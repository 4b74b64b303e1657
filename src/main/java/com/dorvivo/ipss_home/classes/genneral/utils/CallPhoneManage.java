/*
 * One shared, stateless instance does all the work. getInstance always returns it, and
 * requestSinglePression needs a live Activity for both the permission check and the intent it
 * starts.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Dials a number: calls directly when CALL_PHONE is granted, otherwise asks for it and opens the
 * dialer with the number filled in.
 */
public class CallPhoneManage {

    private static final CallPhoneManage instance = new CallPhoneManage();

    public static CallPhoneManage getInstance() {
        return instance;
    }

    public void requestSinglePression(Activity activity, String phone) {
        if (StringUtil.isEmpty(phone)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phone);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivity(new Intent(Intent.ACTION_CALL, uri));
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
            // The dialer needs no permission, so the user can still call before answering the
            // request; request code 1 is what the activity's permission result will carry.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
        }
    }
}
