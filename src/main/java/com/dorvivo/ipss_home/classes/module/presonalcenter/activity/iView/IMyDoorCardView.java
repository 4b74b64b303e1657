/*
 * View contract for a door card list. The loaded list decides the no-data state, alongside error
 * messages and request start and end.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;

import java.util.ArrayList;

public interface IMyDoorCardView {
    void isNoData(ArrayList<MyDoorCardBean> doorCardBean);
    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();
}
