/*
 * Vehicle lock screen contract: request start and end hooks, error text, and a list of MyCartBean
 * vehicle entries.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;

import java.util.ArrayList;

public interface IOneKeyLockCarActivityView {
    public void onRequestStart();//请求开始事件
    public void onRequestEnd();  //请求后事件
    public void showErroeMsg(String msg);//提示错误信息
    public void  isNoData(ArrayList<MyCartBean> materBean);//设置数据
}
