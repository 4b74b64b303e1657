/*
 * Validation error contract: messages, request hooks, a refresh broadcast and a tip dialog.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IValidateErrorView {

    /**
     * 显示消息
     */
    void showMessage(String string);

    public void onRequestStart();

    public void onRequestEnd();  //请求后事件

    void sendRefreshBroadCastReceiver(String string);

    public void showTipDialog(final String title,boolean b);
}
