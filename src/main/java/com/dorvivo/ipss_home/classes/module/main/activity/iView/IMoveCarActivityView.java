/*
 * Move-car request contract with house data and a back action.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.util.ArrayList;

public interface IMoveCarActivityView {
    public void onRequestStart();//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public void onRequestEnd();  //请求后事件
    public void showErroeMsg(String msg);//提示错误信息
    public void back();
    public void  updateData(ArrayList<HouseInfoBean> houseInfoBeans);//通知适配器数据更新
    /**
     * Separate from showErroeMsg; both take one string, so the caller picks which channel to use.
     */
    public void showMessage(String s);
}
