/*
 * Bluetooth door contract: request hooks, a device name list, a door-open action and messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import java.util.ArrayList;

public interface IBleOpenDoorView {
    /**
     * The boolean lets the caller choose per request whether a loading dialog appears.
     */
    public  void onRequestStart(boolean showLoadingDailog);//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public  void onRequestEnd();//请求结束
    public  void isNoData(ArrayList<String> deviceInfoList);//判断获取的数据
    public  void bleOpenDoor(String deviceChooseddeviceName);//蓝牙通信开门
    public  void showMessage(String msg);

}
