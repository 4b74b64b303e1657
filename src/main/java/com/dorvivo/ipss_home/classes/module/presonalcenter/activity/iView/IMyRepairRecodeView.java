/*
 * Callbacks for the repair record list screen: the presenter passes each loaded list, reports
 * errors as text, and signals when a request starts and when it ends.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeBean;

import java.util.List;

/**
 * Repair record list view; is_no_data receives the loaded list for the empty state.
 */
public interface IMyRepairRecodeView {
    void is_no_data(List<MyRepairRecodeBean> list);

    void showErroeMsg(String erroeMsg);

    void onRequestStart();

    void onRequestEnd();
}
