/*
 * Callback contract for a view that is told when a request starts and ends, shown an error
 * message, and handed ChatManageBean results.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;

import java.util.ArrayList;

public interface IManageFragmentView {
    void onRequestEnd();
    void onRequestStart();
    void showErroeMsg(String message);
    void is_no_data(ArrayList<ChatManageBean> chatManageBeanArrayList);
}
