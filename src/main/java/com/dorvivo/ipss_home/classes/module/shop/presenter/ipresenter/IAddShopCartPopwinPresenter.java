/*
 * Declares one call that passes a goods id, a quantity and a type.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

/**
 * Presenter contract for the add-to-cart popup; type "0" adds to the cart, others buy.
 */
public interface IAddShopCartPopwinPresenter {
    void enterShopCart(String goodsId, String goodsNum, String type);
}
