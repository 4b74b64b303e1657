/*
 * The presenter fills the screen piece by piece: the product info, a count, the chosen
 * specification and an off state. Errors and request progress come through separate calls.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity.iView;

import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;

/**
 * View callbacks for the goods detail screen.
 */
public interface IGoodsDetailView {
    void initInfo(GoodDetailBean bean);
    void initCount(int count);
    void initSpecifications(GoodDetailBean.GoodsList goodsList);
    void initOff();
    void showErroeMsg(String err);
    void onRequestStart();
    void onRequestEnd();
}
