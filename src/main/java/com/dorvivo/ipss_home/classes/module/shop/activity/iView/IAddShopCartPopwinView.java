/*
 * onRequestStart takes a flag that chooses whether a dialog shows. buy receives the chosen
 * quantity as text, and initGoodsNum resets the count.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

/**
 * View callbacks for the add-to-cart popup.
 */
public interface IAddShopCartPopwinView {
    void close();
    void initGoodsNum();
    void buy(String goodsNum);
    void showMessage(String mession);
    void onRequestStart(boolean isShowDilalog);
    void onRequestEnd();
}
