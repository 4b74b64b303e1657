/*
 * List contract: request hooks, messages, NotUsedBean entries for the empty check, and a code
 * window.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.NotUsedBean;

import java.util.ArrayList;

public interface IReleaseBarListView {
    public void onRequestStart();
    public void onRequestEnd();
    void showEmptyView(ArrayList<NotUsedBean> homeNews);
    public void showMessage(String msg);
    /**
     * Receives a single string for the code window.
     */
    void ShowCodeWindow(String gsmStr);
}
