/*
 * Renovation notice contract: request hooks, error text, and one RenovationNoteBean to display.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.RenovationNoteBean;

public interface IRenovationNoteView {
    public void onRequestStart();  //请求前事件
    public void onRequestEnd();//请求后事件

    public void showErroeMsg(String msg);//提示错误信息

    void initData(RenovationNoteBean noteBean);
}
