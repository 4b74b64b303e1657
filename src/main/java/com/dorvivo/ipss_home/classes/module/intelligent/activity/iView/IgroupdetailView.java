/*
 * Callback contract for a group detail view that is told when a request starts and ends, shown
 * messages, filled with GroupDetailBean and asked to go back.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.GroupDetailBean;

public interface IgroupdetailView {
    void  onRequestStart();
    void  onRequestEnd();
    void  showMessage (String message);
    void fillData(GroupDetailBean groupDetailBean);
    void goBack();

}
