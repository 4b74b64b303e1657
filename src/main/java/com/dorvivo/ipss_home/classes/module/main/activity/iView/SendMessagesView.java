/*
 * Message-sending contract: back action, messages, request hooks.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface SendMessagesView {

    public void back();

    void showMession(String msg);//显示提示信息
    public void onRequestStart();
    public void onRequestEnd();
}
