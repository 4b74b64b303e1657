/*
 * View contract for a phone-binding screen. It covers messages, going back, submitting, a tip
 * dialog, request progress, stopping the code countdown, and receiving login results for caching
 * and IM login.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;

public interface IBindingPhoneView {
    /**
     * 显示message
     */
    public void showMession(String mession);

    /**
     * 返回
     */
    public void back();

    /**
     * 提交
     */
    public void submit();

    /**
     * 显示提示弹框
     * @param content
     */
    public void showTipDialog(String content);

    //发送验证码是失败，，取消手机发送验证的定时器
    public void cancelTimer();

    //缓存登录数据
    public void cacheLoginData(UserInfoBean bean, String token, String userInfoJsonString);

    //登录极光IM
    void loginJGIM(String mLoginAccountString, String mSecretString);

    void onRequestStart();

    void onRequestEnd();
}
