/*
 * Has the same four callbacks as IAddAddressView, as a separate type for the edit screen.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * View callbacks for editing an address.
 */
public interface IModifyAddressView {
    void showErrorMsg(String err);
    void back();
    void onRequestStart();
    void onRequestEnd();
}
