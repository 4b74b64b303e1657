/*
 * Shared constants: distinct integer codes for download states, and an app-wide, mutable WeChat
 * payment purpose that starts as an empty string.
 */
package com.dorvivo.ipss_home.config;

public class Constant {

    /** Download states kept by DownloadManageUtil. */
    public static final int DOWNLOAD_PENDING = 1;
    public static final int DOWNLOAD_RUNNING = 2;
    public static final int DOWNLOAD_PAUSE = 3;
    public static final int DOWNLOAD_SUCCESS = 4;
    public static final int DOWNLOAD_FAILD = 5;

    /**
     * What the current WeChat payment pays for ("PAY_DLCZ", "PAY_ORDER", "PAY_PARKING",
     * "PAY_PREPROPERTY", "PAY_MONTH", "PAY_PROPERTY"); set before paying, read by WXPayEntryActivity.
     */
    public static String WEIXIN_PAY_TYPE = "";
}
