/*
 * Complaint form contract: request start and end hooks, error text, a titled tip dialog with a
 * flag, a back action, and house records to choose from.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;

public interface IApplyComplaintView {

    public void back();
    void onRequestStart();
    void onRequestEnd();
    void  showErroeMsg(String msg);//弹窗显示错误信息
    void showTipDialog(final String title, boolean b);
    void  updateData(ArrayList<HouseInfoBean> houses);//初始化房间数据
}
