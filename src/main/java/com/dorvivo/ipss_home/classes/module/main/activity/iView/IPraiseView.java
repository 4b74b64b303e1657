/*
 * Praise form contract: back action, request hooks, error text, a titled tip dialog with a flag,
 * and house data.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;

public interface IPraiseView {

    public void back();
    void onRequestStart();
    void onRequestEnd();
    void  showErroeMsg(String msg);//弹窗显示错误信息
    void showTipDialog(final String title,boolean b);
    void  updateData(ArrayList<HouseInfoBean> houseInfoBeans);//初始化房间数据
}
