/*
 * View contract for a retrieval screen. It covers messages, going back, submitting the input text,
 * request progress and stopping the code countdown.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

public interface IRetrieveView {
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

    void onRequestStart();

    void onRequestEnd();

    void cancelTimer();

}
