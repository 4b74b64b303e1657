/*
 * Door-open contract with optional loading dialog, door name strings and message text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import java.util.ArrayList;

public interface IOneKeyOpenDoorView {
    public  void onRequestStart(boolean showLoadingDailog);//请求开始注意这里是为了处理自己官方下面是一块儿处理
    public  void onRequestEnd();//请求结束

    public void isNoData(ArrayList<String> doorStrlist);

    void showMessage(String msg);//提示错误信息
}
