// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.config;

public class AppBaseConfig {

    /** Request verb named by a presenter's @Method field. */
    public enum Method {
        GET, POST, UPLOAD, DOWNLOAD
    }
}
