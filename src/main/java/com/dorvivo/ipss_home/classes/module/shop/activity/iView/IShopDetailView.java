/*
 * initData hands the whole ShopDetailBean to the screen; errors and request progress come through
 * the other three calls.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.ShopDetailBean;

/**
 * View callbacks for the shop detail screen.
 */
public interface IShopDetailView {
    void initData(ShopDetailBean bean);
    void showErroeMsg(String err);
    void onRequestStart();
    void onRequestEnd();
}
