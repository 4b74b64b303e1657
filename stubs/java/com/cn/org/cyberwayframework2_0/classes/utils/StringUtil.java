// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.utils;

public class StringUtil {
    private static final StringUtil INSTANCE = new StringUtil();

    public static StringUtil getInstance() {
        return INSTANCE;
    }

    /** True for null or "". */
    public boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
