/*
 * Returns the app-specific storage folder path as a string ending with a slash.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;

import java.io.File;

public class Untility {

    /** The app's own storage folder, ending with "/" (external files dir, else internal). */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // folder is used instead.
            dir = context.getFilesDir();
        }
        // Makes sure the folder exists before its path is handed out.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
