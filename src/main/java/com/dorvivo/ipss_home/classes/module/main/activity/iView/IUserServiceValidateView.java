/*
 * Service validation contract: request hooks, back action, validation data, state text, update
 * prompt, phone, and messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;

import java.util.ArrayList;

public interface IUserServiceValidateView {
    public void onRequestStart();  //请求前事件
    public void onRequestEnd();//请求后事件
    public void back();
    void initData(ValidateBean validateBean);

    void updateCommunityValidateState(String state);

    void showUpdateDialog(String updateName);

    void initPhone(String phone);

    /**
     * Takes a list of ValidateBean, while initData takes a single one.
     */
    void isNoData(ArrayList<ValidateBean> validateBeen);

    void showMession(String msg);

}
