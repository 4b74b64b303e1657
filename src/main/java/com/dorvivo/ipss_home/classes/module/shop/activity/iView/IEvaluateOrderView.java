/*
 * Covers a message text, the start and end of each request, and back to leave the screen.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * View callbacks for evaluating an ordered item.
 */
public interface IEvaluateOrderView {
    void showMessage(String mession);
    void back();
    void onRequestStart();
    void onRequestEnd();
}
