/*
 * View contract for phone verification. It branches to either registration or binding, and also
 * reports errors and request progress.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IVerificationPhoneView {
    void showErroeMsg(String erroeMsg);


    void goRegister();

    void goBind();

    void onRequestStart();

    void onRequestEnd();
}
