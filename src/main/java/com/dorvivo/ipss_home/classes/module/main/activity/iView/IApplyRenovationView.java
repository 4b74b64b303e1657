/*
 * Renovation application contract: it brackets requests, shows error text, offers a back action,
 * and receives both the house list and the renovation type list as SortBean items.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.SortBean;

import java.util.ArrayList;

public interface IApplyRenovationView {


    public void back();

    void showErroeMsg(String msg);//弹窗显示错误信息
    void onRequestStart();
    void onRequestEnd();
    //设置房间数据
    void updateData(ArrayList<HouseInfoBean> houses);
    //设置装修类型
    void initType(ArrayList<SortBean> sorts);
}
