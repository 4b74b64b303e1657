/*
 * Contract for listing move-car records: request start and end hooks, message text, and the
 * MyMoveBeanCar list used to decide on the empty view.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.MyMoveBeanCar;

import java.util.ArrayList;

public interface IMyMoveCarActivityView {
    public void onRequestStart();//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public void onRequestEnd();  //请求后事件

    void showMessage(String msg);
    void showEmptyView(ArrayList<MyMoveBeanCar> moveBeanCars);//显示空视图
}
