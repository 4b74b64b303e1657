/*
 * Declares callbacks for a service-order screen: an empty-view call given the order list, a
 * message, and request start and end.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;

public interface IServiceOrderView {
    void showEmptyView(ArrayList<OrderBean.OrderListBean> orderListBeenList);

    void showMessage(String errorMsg);

    void onRequestStart();

    void onRequestEnd();
}
