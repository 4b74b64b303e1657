package com.dorvivo.ipss_home.config;

import android.Manifest;
import android.os.Environment;

/**
 * DOWNLOAD_PATH is resolved once, when the class loads. spanCount is not final, so a change
 * applies to every grid that reads it afterward, and the permission array's elements can also be
 * replaced.
 */
public class Constants {

    /** Columns of the picture grids. */
    public static int spanCount = 4;

    /** Folder the DownloadManager jobs write to (the public external Download folder). */
    public static final String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /** Permissions asked for at start: storage, camera, microphone, location. */
    public static final String[] PERMS_WRITE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
}
