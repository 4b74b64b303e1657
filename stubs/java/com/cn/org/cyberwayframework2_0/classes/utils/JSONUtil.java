// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.utils;

public class JSONUtil {
    /** The body ready for new JSONObject(..): without a byte-order mark and surrounding blanks. */
    public static String handlerJSON(String json) {
        if (json == null) {
            return null;
        }
        if (json.startsWith("\uFEFF")) {
            json = json.substring(1);
        }
        return json.trim();
    }
}
