/*
 * View contract for a registration screen. onRequestStart takes a flag telling whether the request
 * is a code send, so the view can react differently to that case.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IRegisterView {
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
    public void submit(String input);

    void onRequestStart(boolean isSendCode);

    void onRequestEnd();

    //发送验证码失败后，取消验证码的定时器
    void cancelTimer();

}
