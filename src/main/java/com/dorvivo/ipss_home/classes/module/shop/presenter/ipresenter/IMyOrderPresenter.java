/*
 * Declares the order-list calls: wiring the refresh view and row container, setting the status
 * filters, cancelling an order by number, and loading one page.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import android.content.Context;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the paged order lists (shop and service orders).
 */
public interface IMyOrderPresenter {
    void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout content);
    void init(String shippingStatus, String paymentStatus, String evaluateState, String status);
    void cancelOrder(String orderNo);
    void getOrder(int page);
}
