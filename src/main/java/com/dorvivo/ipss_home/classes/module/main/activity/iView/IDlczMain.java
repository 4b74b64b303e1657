/*
 * Contract for messages, request bracketing, and clearing the entered phone number.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IDlczMain {

    /**
     * 显示消息
     */
    void showMessage(String string);

    public void onRequestStart();

    public void onRequestEnd();  //请求后事件

    void clearPhoneNo();
}
