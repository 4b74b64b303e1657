/*
 * Callbacks that SelectTimeActivity implements: days arrive through initDate, and the slots of a
 * tapped day through initTime.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.main.bean.TimeBean;
import java.util.List;

/**
 * Screen contract for choosing a repair appointment day and slot.
 */
public interface ISelectTimeView {
    void showMessage(String msg);
    void onRequestStart(boolean isShowDialog);
    /**
     * Called without a flag, so the implementer cancels any dialog whether or not one was shown.
     */
    void onRequestEnd();
    void initTime(List<TimeBean> list);
    void initDate(List<String> list);
}
