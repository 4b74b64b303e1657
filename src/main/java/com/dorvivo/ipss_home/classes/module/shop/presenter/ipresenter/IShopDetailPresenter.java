/*
 * Declares loading a shop's info and its products, each by shop id.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

/**
 * Presenter contract for the shop detail screen.
 */
public interface IShopDetailPresenter {
    void getShopDetail(String id);
    void getProductList(String id);
}
