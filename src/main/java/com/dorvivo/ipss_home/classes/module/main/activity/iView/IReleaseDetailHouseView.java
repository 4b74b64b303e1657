/*
 * Callbacks for the detail of one listing: error text, request start and end, the loaded detail
 * bean, and showing a dialog.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.app.Dialog;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;

/**
 * Screen contract for the detail of one of my listings.
 */
public interface IReleaseDetailHouseView {
    void showErroeMsg(String err);
    void onRequestStart(boolean isShowDialog);
    void onRequestEnd();
    void update(ReleaseDetailBean bean);
    /**
     * Takes a ready Dialog, so the caller builds it and the screen only shows it.
     */
    void showDialog(Dialog dialog);
}
