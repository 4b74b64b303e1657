/*
 * Built on OrderBean.OrderListBean. Messages and request progress follow the same pattern as the
 * other shop views.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;

import java.util.ArrayList;

/**
 * View callbacks for the order list; the list is passed to showEmptyView for the empty state.
 */
public interface IMyOrderView {
    void showMessage(String mession);
    void onRequestStart();
    void onRequestEnd();
    void showEmptyView(ArrayList<OrderBean.OrderListBean> data);
}
