/*
 * Reads the installed version name and compares dotted version strings numerically, part by part.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** versionName of the installed app, "" if unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers: &gt;0 when version1 is newer, 0 equal,
     * &lt;0 older. "1.3.10" is newer than "1.3.9"; missing parts count as 0.
     */
    public static int compareVersion(String version1, String version2) {
        // A null version acts as an empty list of parts, so all its parts count as 0 and
        // compareVersion(null, "0") is 0.
        String[] a = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] b = version2 == null ? new String[0] : version2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                // Only 1, -1 or 0 are returned, and the first differing part decides, so "2.0"
                // beats "1.9.9".
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are dropped first, so "2b" reads as 2; an empty part or one too large for
            // an int throws and counts as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
