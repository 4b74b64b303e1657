/*
 * Checks and requests runtime permissions. checkPermission tests the current grants, and
 * requestPermission shows a short toast before the system prompt, so a caller usually checks first
 * and requests only on false.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class PermissionManager {

    /** True when every permission is granted. */
    public static boolean checkPermission(Context context, String... perms) {
        // Stops at the first permission that is not granted; with no permissions passed the loop
        // never runs and the result is true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Shows the rationale and asks for the permissions; the answer arrives in onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, String rationale, int requestCode, String... perms) {
        Toast.makeText(activity, rationale, Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
