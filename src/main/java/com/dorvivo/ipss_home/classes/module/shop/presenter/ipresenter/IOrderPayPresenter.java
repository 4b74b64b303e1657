/*
 * Declares one call that starts paying an order through a named channel.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

/**
 * Presenter contract for paying an order with the chosen channel (alipayApp or weixinApp).
 */
public interface IOrderPayPresenter {
    void submit(String orderId, String type);
}
