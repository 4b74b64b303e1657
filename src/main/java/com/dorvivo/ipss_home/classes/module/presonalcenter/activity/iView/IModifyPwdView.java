/*
 * Implemented by the password screen; onRequestStart and onRequestEnd bracket each request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

/**
 * Change-password view: messages, closing the screen and the loading state.
 */
public interface IModifyPwdView {
    void showMession(String mession);

    void back();

    void onRequestStart();

    void onRequestEnd();
}
