/*
 * View contract for a cart screen. The loaded MyCartBean list decides the empty state, and
 * initCartView switches the view between edit and normal mode.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;

import java.util.ArrayList;

public interface IMyCartView {
    void isNoData(ArrayList<MyCartBean> doorCardBean);
    void showErroeMsg(String erroeMsg);
    void onRequestStart();
    void onRequestEnd();

    void initCartView(boolean isEditor);
}
