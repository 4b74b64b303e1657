/*
 * Callbacks for the complaint list screen: the loaded list, which may be empty, error text, and
 * the start and end of a request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplaintBean;

import java.util.ArrayList;

/**
 * Complaint record list view; is_no_data receives the loaded list for the empty state.
 */
public interface IMyComplaintRecodeView {
    void is_no_data(ArrayList<MyComplaintBean> complaintBeans);

    void showErroeMsg(String msg);

    void onRequestStart();

    void onRequestEnd();
}
