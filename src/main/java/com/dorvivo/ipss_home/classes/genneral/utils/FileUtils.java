/*
 * Moves between URLs, content URIs and local paths. urlToFile copies a download into the cache,
 * getPath and getRealPathFromURI turn URIs into file paths through the shared getDataColumn query,
 * and the remaining methods delete or split paths. MApplication.mContext must be set before
 * urlToFile runs.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileUtils {

    /** Downloads the URL into the app cache as a file named name; returns its path. */
    public static String urlToFile(String url, String name) throws IOException {
        // An existing cache file with the same name is overwritten.
        File file = new File(MApplication.mContext.getCacheDir(), name);
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks, writing only the n bytes that each read returned.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** Deletes everything inside the folder (the folder itself stays). */
    public static void delAllFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first, because a folder can only be deleted once it is
                // empty.
                delAllFile(file);
            }
            file.delete();
        }
    }

    /** File path of a content/document/file URI, null when it cannot be found. */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:id; for example, image:42 gives the media type and
            // the row id.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // The part after the colon is taken as a path relative to the primary external
                // storage folder; an id without a colon gives that folder itself.
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.media.documents".equals(authority)) {
                Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                // Looks up the row whose _id is the part after the colon, in the table for its
                // media type.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content URI is asked for its DATA column directly.
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /** File path of a media content URI (older systems). */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Any failure of the query, such as a missing DATA column, ends as null, and the
            // finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Extension after the last dot ("a/b.pdf" gives "pdf"), "" when there is none. */
    public static String getFileFormat(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    /** Name after the last "/" ("a/b.pdf" gives "b.pdf"). */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1, so the whole string comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
