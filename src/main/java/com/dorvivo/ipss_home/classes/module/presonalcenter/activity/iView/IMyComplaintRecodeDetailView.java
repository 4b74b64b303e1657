/*
 * Callbacks for one complaint's detail screen: an error message, the loading bracket around the
 * request, and the loaded detail bean.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplainDetailBean;

/**
 * Complaint record detail view; updateData fills the screen from a single bean.
 */
public interface IMyComplaintRecodeDetailView {
    void showErroeMsg(String msg);

    void updateData(MyComplainDetailBean complainDetailBean);

    void onRequestStart();

    void onRequestEnd();
}
