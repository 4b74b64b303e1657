/*
 * View contract for a validation detail screen. It receives a ValidateBean and a contact phone
 * through separate calls, plus messages and request progress.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;

public interface IValidateDetailView {
    /**
     * 状态吐司
     * @param mession
     */
    public void showMession(String mession);

    void initData(ValidateBean validateBean);

    void onRequestStart();

    void onRequestEnd();

    void initPhone(String contactsPhone);
}
