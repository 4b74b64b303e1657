/*
 * Room picker contract with request hooks and messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;

import java.util.ArrayList;

public interface ISelectRoomView {
    public void onRequestStart();//请求开始事件
    public void onRequestEnd();  //请求后事件
    /**
     * Both this and isNoData receive the same RoomBean list type.
     */
    public void  showSort(ArrayList<RoomBean> roomBens);//显示房间
    public void  isNoData(ArrayList<RoomBean> roomBens);//判断数据

    void showMessage(String msg);
}
