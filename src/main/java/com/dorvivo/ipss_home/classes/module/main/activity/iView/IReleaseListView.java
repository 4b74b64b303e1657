/*
 * Callbacks for choosing what to publish: messages, request start and end, and an empty view
 * toggle.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;


/**
 * Screen contract for choosing what to publish.
 */
public interface IReleaseListView {
    void showMessage(String msg);
    void onRequestStart(boolean isShowDialog);
    void onRequestEnd();
    void isShowEmptyView(boolean isShow);
}
