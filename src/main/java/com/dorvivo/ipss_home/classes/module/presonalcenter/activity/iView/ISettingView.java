/*
 * View contract for settings. It covers messages, request progress, a rule delivered as an
 * AppInterfaceBean, and an update dialog given a force flag and a download address.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AppInterfaceBean;

public interface ISettingView {
    public void showMession(String mession);

    void onRequestStart();

    void onRequestEnd();

    void getRule(AppInterfaceBean appInterfaceBean);

    void showUpdateDialog(boolean isNeedForce, String downAdressURl);
}
