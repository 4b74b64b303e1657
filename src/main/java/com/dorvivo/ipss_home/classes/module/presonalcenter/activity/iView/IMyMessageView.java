/*
 * Callbacks for the message type screen: the loaded list, error text, and the start and end of
 * each request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;

import java.util.ArrayList;

/**
 * Message type list view; is_no_data receives the loaded list for the empty state.
 */
public interface IMyMessageView {
    void is_no_data(ArrayList<MyMessageBean> list);

    void showErroeMsg(String err);

    void onRequestStart();

    void onRequestEnd();
}
