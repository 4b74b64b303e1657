/*
 * Callbacks the repair detail screen implements: an error text, the loaded detail bean, and a
 * signal at the start and at the end of each request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeDetailBean;

/**
 * Repair record detail view; updateData fills the screen from a single bean.
 */
public interface IMyRepairRecodeDetailView {
    void showErroeMsg(String erroeMsg);

    void updateData(MyRepairRecodeDetailBean bean);

    void onRequestStart();

    void onRequestEnd();
}
