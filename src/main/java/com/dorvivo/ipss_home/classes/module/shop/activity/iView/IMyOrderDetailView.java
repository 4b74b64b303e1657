/*
 * initData receives one Order taken from OrderDetailBean's list, not the wrapper itself.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.OrderDetailBean;

/**
 * View callbacks for one order.
 */
public interface IMyOrderDetailView {
    void initData(OrderDetailBean.Order bean);
    void showErroeMsg(String err);
    void onRequestStart();
    void onRequestEnd();
}
