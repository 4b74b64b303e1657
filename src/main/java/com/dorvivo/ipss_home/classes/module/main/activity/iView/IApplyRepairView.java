/*
 * Repair request contract with a back action, request hooks, error and tip dialogs, and house
 * data.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;

import java.util.ArrayList;

public interface IApplyRepairView {
    public void back();
    void onRequestStart();
    void onRequestEnd();
    void  showErroeMsg(String msg);//弹窗显示错误信息
    void showTipDialog(final String title, boolean b);
    void  updateData(ArrayList<HouseInfoBean> houses);//初始化房间数据

    /**
     * Takes one ValidateBean for the address widget, unlike updateData, which takes a list of
     * houses.
     */
    void  setHouseData(ValidateBean validateBean);//设置地址组件数据
}
