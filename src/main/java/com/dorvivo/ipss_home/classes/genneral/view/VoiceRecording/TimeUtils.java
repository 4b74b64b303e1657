/*
 * Formats durations for the recording timer.
 */
package com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording;

import java.util.Locale;

public class TimeUtils {

    /** Millis as "mm:ss" (65000 gives "01:05"). */
    public static String long2String(long time) {
        // Division truncates, so 65999 ms still shows 01:05. Minutes never roll into hours:
        // 3600000 ms gives 60:00.
        long seconds = time / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
