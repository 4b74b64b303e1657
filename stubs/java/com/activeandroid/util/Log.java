// Replacement of ActiveAndroid's Log (com.activeandroid.util): writes to the platform log.
package com.activeandroid.util;

public final class Log {

    /**
     * Always writes to the platform log, while ActiveAndroid's Log writes only once logging has
     * been enabled and otherwise returns 0.
     */
    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
