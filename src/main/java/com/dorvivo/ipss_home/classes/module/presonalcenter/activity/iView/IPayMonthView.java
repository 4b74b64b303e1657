/*
 * View contract for a monthly payment screen. It receives a PayMonthBean to display, and covers
 * button setup, tip and error messages, request progress and going back.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PayMonthBean;

public interface IPayMonthView {
    /**
     * 显示提示弹框
     */
    public void showTipDialog(String s);

    public void showErroeMsg(String s);


    public void back();

    void initButton();

    void onRequestStart();

    void onRequestEnd();

    void initData(PayMonthBean mPayMonthBean);
}
