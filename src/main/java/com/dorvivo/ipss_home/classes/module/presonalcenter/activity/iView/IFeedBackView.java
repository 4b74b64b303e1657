/*
 * View contract for a feedback screen. It covers error text, request progress, a tip dialog marked
 * as success or not, and going back.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IFeedBackView {

    void showErroeMsg(String msg);

    void onRequestStart();

    void onRequestEnd();

    void showTipDialog(String content, boolean isSuccess);

    void back();
}
