/*
 * Looks only at the storage state; a read-only mount reports a different state, so the result is
 * then false.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.os.Environment;

public class DeviceUtil {

    /** External storage is mounted and writable. */
    public static boolean isSdcardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
