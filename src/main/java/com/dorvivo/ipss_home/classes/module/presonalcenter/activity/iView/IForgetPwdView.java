/*
 * View contract for a forgotten-password screen. It is limited to messages, going back, and
 * request start and end.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IForgetPwdView {
    /**
     * 显示message
     */
    public void showMession(String mession);

    /**
     * 返回
     */
    public void back();

    void onRequestStart();

    void onRequestEnd();
}
