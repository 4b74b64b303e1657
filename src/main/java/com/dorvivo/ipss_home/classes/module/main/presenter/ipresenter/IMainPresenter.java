/*
 * Declares six operations. isKeyDown is the only one with a return value: a boolean for a key code
 * and its KeyEvent.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.view.KeyEvent;
import android.view.View;

import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

public interface IMainPresenter {

    void getPersonInfo();


    void showSwitchDialog(CommunityBean communityBean);

    boolean isKeyDown(int keyCode, KeyEvent event);

    void onClick(View v);

    void checkUpdate();
    void havaEntrance(String communityId);
}
