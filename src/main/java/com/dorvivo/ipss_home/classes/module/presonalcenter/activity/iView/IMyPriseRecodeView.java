/*
 * View contract for a praise record list. The loaded MyPraiseBean list decides the no-data state,
 * and errors and request progress are reported separately.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseBean;

import java.util.ArrayList;

public interface IMyPriseRecodeView {
    void is_no_data(ArrayList<MyPraiseBean> data);

    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();
}
