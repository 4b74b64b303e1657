/*
 * Callback contract for a view told of request start and end and shown errors. It receives
 * EntranceBean lists either for a popup or as its data, and it is given a code to share.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.EntranceBean;

import java.util.ArrayList;

public interface IVisitorAuthorizationView {
    void onRequestStart(boolean isFirst);
    void onRequestEnd();
    void showErrorMsg(String message );
    void showPopupwindow(ArrayList<EntranceBean> entranceBeans);
    void fillData(ArrayList<EntranceBean> entranceBeanArrayList);
    void  shareCode(String code);
}
