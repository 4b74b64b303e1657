/*
 * Callback contract for a screen that is told when a request starts and ends, receives
 * EntranceBean lists, and is asked to navigate.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.EntranceBean;

import java.util.ArrayList;

public interface IApplyEntranceGuardView {
    void  onRequestStart(boolean isFirst);
    void  onRequestEnd();
    void initvillageList(ArrayList< EntranceBean> datalist);
    void goActivity();
}
