/*
 * Has only a message and the request start and end; there is no callback that carries a payment
 * result.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * View callbacks for paying an order.
 */
public interface IOrderPayView {
    void showMessage(String mession);
    void onRequestStart();
    void onRequestEnd();
}
