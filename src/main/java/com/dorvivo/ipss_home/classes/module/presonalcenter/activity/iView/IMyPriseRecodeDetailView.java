/*
 * View contract for a praise record detail screen. It receives one MyPraiseDetailBean to display,
 * plus error text and request progress.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseDetailBean;

public interface IMyPriseRecodeDetailView {
    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();

    void updateData(MyPraiseDetailBean myPraiseDetailBean);
}
