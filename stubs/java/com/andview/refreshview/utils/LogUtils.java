// Replacement of the XRefreshView library's LogUtils (com.andview.refreshview.utils): debug log.
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
