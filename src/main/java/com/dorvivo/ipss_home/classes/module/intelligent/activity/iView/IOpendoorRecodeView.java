/*
 * Callback contract for a view told of request start and end, shown messages, and handed an
 * OpenDoorBean list.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.OpenDoorBean;

import java.util.ArrayList;

public interface IOpendoorRecodeView {
    void  onRequestStart(boolean isFirst);
    void  onRequestEnd();
    void showMessage(String message);
    void isNoData(ArrayList<OpenDoorBean> openDoorBeans);

}
