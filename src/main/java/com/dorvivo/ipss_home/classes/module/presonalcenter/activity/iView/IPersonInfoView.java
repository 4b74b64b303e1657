/*
 * View contract for a personal info screen. It receives the ValidatePersonInfo to show, plus
 * errors, request progress and going back.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;

public interface IPersonInfoView {
    void showErroeMsg(String s);


    void back();

    void initInfo(ValidatePersonInfo infos);

    void onRequestStart();

    void onRequestEnd();
}
