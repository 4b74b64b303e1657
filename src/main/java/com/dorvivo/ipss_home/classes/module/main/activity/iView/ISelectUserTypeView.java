/*
 * User type contract: messages, request hooks, tip dialog, button setup and a refresh broadcast.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface ISelectUserTypeView {


    void showMessage(String msg);
    public void onRequestStart();
    public void onRequestEnd();

    void initButton();//初始化按钮

    void showTipDialog(final String title,boolean b);

    /**
     * Overload of initButton that also receives a method string.
     */
    void initButton(String method);

    void sendRefreshBroadCastReceiver(String method);
}
