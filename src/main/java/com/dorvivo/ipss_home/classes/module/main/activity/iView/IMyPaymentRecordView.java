/*
 * Payment record contract: request hooks, error text, and two callbacks that both receive
 * DlczRecodBean lists, one for the empty check and one to refresh shown records.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.DlczRecodBean;

import java.util.ArrayList;

public interface IMyPaymentRecordView {

    public void onRequestStart();//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public void onRequestEnd();  //请求后事件
    public void showErroeMsg(String msg);//提示错误信息
    public void is_no_data(ArrayList<DlczRecodBean> list);//判断数据
    public void updateFeeList(ArrayList<DlczRecodBean> list);//更新数据
}
