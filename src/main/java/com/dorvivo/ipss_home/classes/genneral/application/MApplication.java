/*
 * Sets up process-wide statics once at start-up, before any activity runs: the application
 * context, the shared preference store and the cached verification flag, and then starts the
 * door-bell client. Other classes read these statics directly; for example, FileUtils.urlToFile
 * uses mContext for its cache folder.
 */
package com.dorvivo.ipss_home.classes.genneral.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.WxLoginBean;
import com.velvivia.jx_home.BuildConfig;
import com.welbefen.call.api.AjbDoorBell;

/**
 * The application: opens the single preference store and holds the process-wide state the screens
 * share.
 */
public class MApplication extends Application {

    /** The one preference store every screen reads and writes through SharedPrefrenceUtil. */
    public static SharedPreferences sharedPreferences;
    /**
     * The application context lives as long as the process, so holding it in a static does not
     * keep an activity alive.
     */
    public static Context mContext;
    /** The user is verified for the current community. */
    public static boolean userIsValidate;
    public static boolean isFromSwitchCommunity;
    /** Unread message count shown on the home badge. */
    public static int count;
    /** Last known location. */
    public static double lat, lng;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        sharedPreferences = getSharedPreferences("ipss_home", Context.MODE_PRIVATE);
        // Read only once here; later changes to the stored state reach this field only when code
        // assigns it.
        userIsValidate = SharedPrefrenceUtil.getValidateState();
        // The door-bell's call server, which door-bell pushes connect to.
        AjbDoorBell.init(this, BuildConfig.DEBUG, System.getProperty("doorbell.server", "http://guard.example:2222"));
    }

    public void setWxLoginBean(WxLoginBean wxLoginBean) {
    }
}
