/*
 * Declares a single void operation that commits an order from three strings.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

/**
 * 描述：缴费确认页面
 */
public interface IPayPropertyComfirmPresenter {
    void commitOrder(String payType, String wyzj, String invoiceId);
}
