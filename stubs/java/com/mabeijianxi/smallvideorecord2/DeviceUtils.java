// Replacement of small-video-record2 (com.mabeijianxi.smallvideorecord2): device checks.
package com.mabeijianxi.smallvideorecord2;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    /** Whether the device maker is ZTE, whose storage may sit under /sdcard-ext. */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains("zte");
    }
}
