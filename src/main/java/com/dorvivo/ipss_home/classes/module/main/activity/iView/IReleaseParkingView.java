/*
 * Callbacks for publishing a parking space; the same as the house screen's without the house type
 * and floor calls.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;

/**
 * Screen contract for publishing a parking space.
 */
public interface IReleaseParkingView {
    /**
     * Receives the bean of an uploaded file.
     */
    void updateUrl(UrlBean bean);
    void showMessage(String msg);
    void onRequestStart(boolean isShowDialog);
    void onRequestEnd();
    void initData(ReleaseSellBean bean);
    void back();
}
