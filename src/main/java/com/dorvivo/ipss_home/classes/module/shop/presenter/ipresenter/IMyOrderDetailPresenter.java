/*
 * Declares one call that loads an order by its number.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

/**
 * Presenter contract for one order.
 */
public interface IMyOrderDetailPresenter {
    void getMyOrderDetail(String orderNo);
}
