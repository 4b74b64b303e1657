/*
 * Callback contract that brackets requests, reports string errors, receives a HouseInfoBean list,
 * and can be sent back.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;

public interface IAddReleaseBarView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void updateData(ArrayList<HouseInfoBean>list);
    void back();
}
