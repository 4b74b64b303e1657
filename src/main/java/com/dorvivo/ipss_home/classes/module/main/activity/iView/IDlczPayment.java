/*
 * Payment contract: request hooks, an argument-free button refresh, error text, and a MeterDetail
 * to display.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.MeterDetail;

//代理充值
public interface IDlczPayment {
    public void onRequestStart();

    public void onRequestEnd();  //请求后事件

    public void  updateBtnState();  //更新按钮状态
    public void showErrmsg(String msg);//提示错误信息

    void updateMeterInfo(MeterDetail meter);
}
