/*
 * Temporary parking list contract: request hooks, messages, the TemporaryBean list and per-entry
 * actions.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.TemporaryBean;

import java.util.ArrayList;

public interface ITemporaryParkListView {
    void onRequestStart();
    void onRequestEnd();
    void showMessage(String msg);

    void showEmptyView(ArrayList<TemporaryBean> list);//显示数据
    void gotoActivity(TemporaryBean temporaryBean);
    /**
     * Carries the TemporaryBean along with message and title.
     */
    void show(String msg, TemporaryBean temporaryBean, String title) ;

}
