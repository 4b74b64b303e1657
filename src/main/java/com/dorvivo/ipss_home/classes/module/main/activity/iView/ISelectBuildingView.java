/*
 * Building picker contract: request hooks, LdBean list for the empty check, and messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.LdBean;

import java.util.ArrayList;

public interface ISelectBuildingView {
    public void onRequestStart();//请求开始事件
    public void onRequestEnd();  //请求后事件


    void isNoData(ArrayList<LdBean> ldBeen);

    void showMessage(String msg);
}
