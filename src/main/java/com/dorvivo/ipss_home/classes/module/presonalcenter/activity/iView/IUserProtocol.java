/*
 * View contract for the user agreement screen. refreshUi receives the UserProtocol to show, and
 * onRequestStart carries an isSendCode flag.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserProtocol;

public interface IUserProtocol {
    void showMession(String mession);

    void onRequestStart(boolean isSendCode);

    void onRequestEnd();

    void refreshUi(UserProtocol userProtocol);
}
