/*
 * View contract for a renovation record list. The loaded RenovationRecodeBean list decides the
 * no-data state, with errors and request progress reported separately.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RenovationRecodeBean;

import java.util.ArrayList;

public interface IMyRenovationRecodeView {
    void is_no_data(ArrayList<RenovationRecodeBean> data);

    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();
}
