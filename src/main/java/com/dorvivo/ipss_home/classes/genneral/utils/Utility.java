/*
 * Chooses a base folder path, preferring the public DCIM folder.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Root folder for recordings and video cache.
 */
public class Utility {

    /** Public DCIM folder when external storage is mounted, else the app's files folder. */
    public static String rootPath(Context context) {
        // Only a fully mounted state counts; read-only or removed storage falls back to internal
        // files. The path has no trailing slash, unlike Untility.getRootPath.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
