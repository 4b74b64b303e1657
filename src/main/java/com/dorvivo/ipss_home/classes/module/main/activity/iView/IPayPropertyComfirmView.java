/*
 * Payment confirmation contract: request hooks, a back action and error text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

public interface IPayPropertyComfirmView {
    public void onRequestStart();  //请求前事件
    public void onRequestEnd();//请求后事件
    public void back();
    public void showErrmsg(String msg);//提示错误信息
}
