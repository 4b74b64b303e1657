/*
 * Builds an ACTION_VIEW intent for a local file path. openFile looks up the MIME type from the
 * path's extension and returns the intent for the caller to start.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Builds the intent that opens a local file in an app chosen by its type.
 */
public class OpenFileUtil {

    private OpenFileUtil() {
    }

    /**
     * Returns a fresh instance on every call; nothing is cached.
     */
    public static OpenFileUtil getInstance(Context context) {
        return new OpenFileUtil();
    }

    /** ACTION_VIEW of the file with the MIME type of its extension ("*&#47;*" when unknown). */
    public Intent openFile(String path) {
        // Lowercased because the MIME lookup matches lowercase extensions, so "PDF" and "pdf"
        // resolve alike.
        String ext = FileUtils.getFileFormat(path).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        return intent;
    }
}
