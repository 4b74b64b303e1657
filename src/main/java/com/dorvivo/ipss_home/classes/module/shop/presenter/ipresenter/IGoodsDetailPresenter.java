/*
 * Declares loading goods detail by product id, getting a count, showing a popup for one goods
 * list, and the isClose check.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter;

import android.view.View;

import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;

/**
 * Presenter contract for the goods detail screen.
 */
public interface IGoodsDetailPresenter {
    void getGoodsDetail(String productId, String ableSelect);
    void getCount();
    void showPopupWindow(GoodDetailBean.GoodsList goodsList, View view, String ableSelect);
    boolean isClose();
}
