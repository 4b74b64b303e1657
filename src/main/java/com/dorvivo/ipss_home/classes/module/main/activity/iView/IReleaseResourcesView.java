/*
 * Callbacks for my listings: messages, request start and end, and the empty view check.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseResourcesBean;
import java.util.ArrayList;

/**
 * Screen contract for my listings.
 */
public interface IReleaseResourcesView {
    void showMessage(String msg);
    void onRequestStart(boolean isShowDialog);
    void onRequestEnd();
    /**
     * Takes the list rather than a boolean, leaving the emptiness test to the screen.
     */
    void isShowEmptyView(ArrayList<ReleaseResourcesBean> list);
}
