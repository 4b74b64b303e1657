/*
 * Callback contract for adding a vehicle: dialog and back-navigation hooks, request start and end
 * notifications, a pair of rule strings, a hook for monthly-card entry, and three bean lists that
 * feed the park, card type and car model selectors.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.CarModelBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.CardTypeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ParkInfoBean;

import java.util.ArrayList;

public interface IAddCartView {
    void showDialogs(String title);
    void showBackDialogs(String title);
    void back();
    /**
     * Both values arrive as plain strings, so any check on allowed car types or induction modes
     * happens in the implementer.
     */
    void initRule(String carType,String inductionMode);//设置规则
    void onRequestStart();
    void onRequestEnd();
    void addMonthlyCart();//月卡添加车辆

    void  showErroeMsg(String msg);//弹窗显示错误信息

    void  setparkData(ArrayList<ParkInfoBean>  parkInfoBeans);//给卡片下拉列表赋值

    void  setCardTypeData(ArrayList<CardTypeBean>  cardTypeBeans);//给卡片类型下拉赋值

    void setCarModelData(ArrayList<CarModelBean> list);//给车型下拉赋值
}
