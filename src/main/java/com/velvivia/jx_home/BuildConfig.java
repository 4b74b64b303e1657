package com.velvivia.jx_home;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final boolean isTesting = false;
    public static final String APPLICATION_ID = "com.service.sampleapp";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "app";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.3.6";
    public static final String domain = "http://203.0.113.1";
}
