/*
 * Parking menu contract: showing a message and opening a BaseActivity subclass with a Bundle and
 * boxed finish and new-task flags.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.os.Bundle;

import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;

public interface IParkingManageView {
    public void showMessage(String gsmStr);
    public void goToActivity(Class<? extends BaseActivity> tO_ACTIVITY, Bundle b, Boolean isFinish, Boolean isNewTask);
}
