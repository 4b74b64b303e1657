/*
 * Holds the server root and the H5 page addresses built from it as public static strings, all
 * computed once when the class loads.
 */
package com.dorvivo.ipss_home.config;

import com.velvivia.jx_home.BuildConfig;

/**
 * Server addresses. baseURL is taken from the JVM system property "app.baseURL" (tests and the
 * start point it at the stand-in server) and falls back to BuildConfig.domain. Request paths start
 * with "/", so baseURL has no trailing slash. The H5 pages are built from it.
 */
public class AppConfig {

    /**
     * The page addresses below are concatenated at class load, so assigning baseURL later changes
     * only code that reads baseURL itself, not those pages.
     */
    public static String baseURL = System.getProperty("app.baseURL", BuildConfig.domain);

    /** Community activity detail page; {0} is the activity id (MessageFormat pattern). */
    public static String communityActionDetailURL = baseURL + "/static/h5/action/detail.html?actId={0}";
    /** 费用预缴 */
    public static String fyyjURL = baseURL + "/static/h5/property/prepay.html";
    /** 费用缴纳 */
    public static String fyjnURL = baseURL + "/static/h5/property/pay.html";
    /** 月保申请 / 停车管理 */
    public static String queryCardURL = baseURL + "/static/h5/parking/card.html";
    /** 缴费记录 */
    public static String recordListURL = baseURL + "/static/h5/property/record.html";
    /** 我的发票 */
    public static String invoiceListURL = baseURL + "/static/h5/property/invoice.html";
}
