/*
 * Callbacks a relationship screen implements so a presenter can report an error text, hand over
 * the loaded list, and mark the start and end of each request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.MyRelationshipBean;

import java.util.ArrayList;

/**
 * Family / tenant relationship list view; is_no_data receives the loaded list for the empty state.
 */
public interface IMyRelationshipView {
    void showErroeMsg(String err);

    void is_no_data(ArrayList<MyRelationshipBean> list);

    void onRequestStart();

    void onRequestEnd();
}
