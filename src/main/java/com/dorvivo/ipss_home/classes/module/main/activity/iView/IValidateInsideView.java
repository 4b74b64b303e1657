/*
 * Internal validation contract: messages, tip dialog, request hooks, validation data, phone, share
 * code and approval.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ValidateInsideBean;

public interface IValidateInsideView {

    /**
     * 显示消息
     */
    void showMession(String msg);

    public void showTipDialog(final String title, boolean b);

    public void onRequestStart();
    public void onRequestEnd();

    void initData(ValidateInsideBean validateInsideBean);

    void initPhone(String userInfoPhone);

    void initShareCode(String share);

    /**
     * Returns void and takes no argument, so any result reaches the screen through other
     * callbacks.
     */
    void getemployeeApprove();

    void initShowMsg();
}
