/*
 * Callback contract for a record view that is told when a request starts and ends, shown messages,
 * handed RecordBean items, and given a code to share.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.RecordBean;

import java.util.ArrayList;

public interface IVisitorAuthorizationRecordView {
    void  onRequestStart(boolean isFirst);
    void  onRequestEnd();
    void showMessage(String message);
    void isNoData(ArrayList<RecordBean> recordBeans);
    void shareCode(String code);


}
