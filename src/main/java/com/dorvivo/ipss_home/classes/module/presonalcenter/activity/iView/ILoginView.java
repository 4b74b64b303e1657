/*
 * View contract for account login. It receives the user bean, token and raw user JSON to cache,
 * and the account and secret for IM login. Unlike IwxLoginView, its cacheLoginData has no
 * community flag.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

public interface ILoginView {
    /**
     * 显示message
     */
    public void showMession(String mession);

    public void goBack();

    /**
     * 缓存登录数据
     * @param bean
     * @param token
     * @param userInfoJsonString
     */
    public void cacheLoginData(UserInfoBean bean, String token, String userInfoJsonString);

    void loginJGIM(String mLoginAccountString, String mSecretString);

    void onRequestStart();

    void onRequestEnd();
}
