/*
 * Callbacks for the parking fee payment screen: error text, back(), and request start and end.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;


/**
 * Screen contract for paying a parking fee.
 */
public interface IParkingPayView {
    void showErroeMsg(String err);
    void back();
    void onRequestStart();
    void onRequestEnd();
}
