/*
 * Declares the cart calls: refresh wiring, loading and deleting goods, totalling a price,
 * selecting or clearing all, swapping a checkbox image and returning the selected goods ids.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import android.widget.ImageView;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the shopping cart.
 */
public interface IShopCartPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void findcartList();
    void deleteGoods(String goodsId);
    void getCount(String totalPrice);
    void select_all();
    void cancel_all();
    void select_change_img(boolean flag, ImageView imageView);
    String selectGoodIds();
}
