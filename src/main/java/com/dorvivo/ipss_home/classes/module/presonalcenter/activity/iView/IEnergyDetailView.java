/*
 * View contract for an energy detail screen. It shows the user's energy value, a monthly
 * comparison given as a text, a month and a year, and the record list that decides the empty view.
 * It also covers a rule delivered as an AppInterfaceBean, messages and request progress.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.UserEnergyValueBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AppInterfaceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.EnergyRecordBean;

import java.util.ArrayList;

public interface IEnergyDetailView {
    void showMessage(String msg);

    void setEnergyVaule(UserEnergyValueBean beanUserEnergyValue);

    void showEmptyView(ArrayList <EnergyRecordBean.EnergyRecordList> recordList);

    void onRequestStart();

    void onRequestEnd();

    void checkRule(AppInterfaceBean appInterfaceBean);

    void setMonthEnergyVaule(String compareLastMonth, String Month, int year);
}
