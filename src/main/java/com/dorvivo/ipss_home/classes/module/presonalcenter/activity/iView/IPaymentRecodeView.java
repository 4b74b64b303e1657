/*
 * View contract for a payment record list. The loaded PaymentRecodeBean list decides the empty
 * view, with errors and request progress reported separately.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeBean;

import java.util.ArrayList;

public interface IPaymentRecodeView {
    void isEmptyView(ArrayList<PaymentRecodeBean> payMentDataList); //无数据的视图


    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();
}
