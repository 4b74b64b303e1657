/*
 * Declares the order-confirmation calls: a time string, the address list, confirming with an
 * address id, a total from a price, and the per-shop lists.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;

import java.util.List;

/**
 * Presenter contract for confirming an order.
 */
public interface IConfirmOrderPresenter {
    String getTime();
    void getAddressList();
    void confirmOrder(String addressId);
    void initTotal(String price);
    void initOrderList(List<ShopCartBean> been);
}
