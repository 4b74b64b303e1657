/*
 * Callbacks for rating a repair: error text, loading state and closing the screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

/**
 * Repair rating view.
 */
public interface IEvaluateView {
    void showErroeMsg(String err);

    void back();

    void onRequestStart(boolean isShowDialog);

    void onRequestEnd();
}
