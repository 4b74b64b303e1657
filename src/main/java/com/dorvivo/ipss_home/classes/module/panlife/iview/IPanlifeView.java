/*
 * Declares the callbacks a panlife screen gives its presenter: messages, request start and end,
 * and navigation to another BaseActivity.
 */
package com.dorvivo.ipss_home.classes.module.panlife.iview;

import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;

public interface IPanlifeView {
     void showMessage();
     void onRequestStart(boolean isShowDilalog);
     void onRequestEnd();
     void getToActivity(Class<? extends BaseActivity> toClass, Bundle bundle, Boolean isReuset, Boolean isLogin);
}
