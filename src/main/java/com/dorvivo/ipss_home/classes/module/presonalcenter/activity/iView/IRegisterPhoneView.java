/*
 * View contract for phone registration. It covers moving to the next step, a tip dialog, errors
 * and request progress, and receiving login results for caching and IM login.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

public interface IRegisterPhoneView {
    void goNext();

    void onRequestStart();

    void onRequestEnd();

    void showErroeMsg(String erroeMsg);

    void showTipDialog();

    void loginJGIM(String mLoginAccountString, String mSecretString);

    void cacheLoginData(UserInfoBean bean, String token, String userInfoJsonString);
}
