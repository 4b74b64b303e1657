/*
 * The presenter reports errors as text, marks the start and end of each request, and asks the
 * screen to close through back.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * View callbacks for adding an address.
 */
public interface IAddAddressView {
    void showErrorMsg(String err);
    void back();
    void onRequestStart();
    void onRequestEnd();
}
