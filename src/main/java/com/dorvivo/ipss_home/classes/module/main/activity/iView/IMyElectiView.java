/*
 * Meter screen contract: request hooks, error text, the MeterBean list, and an argument-free
 * account refresh.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MeterBean;

import java.util.ArrayList;

public interface IMyElectiView {

    /**
     * Receives the meter list; is_no_data below takes ChatManageBean items instead.
     */
    void meterList(ArrayList<MeterBean> datas);

    public void onRequestStart();//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public void onRequestEnd();  //请求后事件
    /**
     * 是否有数据
     */
    void is_no_data(ArrayList<ChatManageBean> list);//判断数据

    void showErroeMsg(String s);//提示错误信息

    void updateAccountState();//更新代理充值账户
}
