/*
 * Declares callbacks for a shopping-cart screen: an empty view given the cart list, a message,
 * select-all with or without a flag, request start and end, and a total-price string.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;

import java.util.List;

public interface IShopCartView {
    void showEmptyView(List<ShopCartBean> goodsList);
    void showMessage(String errMsg);
    void initAllCheck();
    void initAllCheck(boolean flag);
    void onRequestStart(boolean showProgress);
    void onRequestEnd();

    void initTotalPrice(String totalPrice);
}
