/*
 * View contract that WxLoginActivity implements. It receives messages, countdown cancellation and
 * login results. In WxLoginActivity, the isHasCommunity flag of cacheLoginData decides whether the
 * push registration ID is uploaded.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

public interface IwxLoginView {
    //跳转微信登录
    public void jumpWxLoginPage();
    /**
     * 显示message
     */
    public void showMession(String mession);

    public void goBack();

    /**
     * 缓存登录数据
     */
    public void cacheLoginData(UserInfoBean bean, String token, String userInfoJsonString, boolean isHasCommunity);

    void loginJGIM(String mLoginAccountString, String mSecretString);

    void cancelTimer();
}
