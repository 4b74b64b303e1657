/*
 * Callback contract for a view that is told when a request starts and ends, handed ChatgroupBean
 * data, shown messages and asked to request focus.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;

public interface INearByView {
    void onRequestStart(boolean isFirst);
    void onRequestEnd();
    void setTopicBaseInfo(ChatgroupBean topicBasePager);
    void  showMession(String  message);
    void  requestFocus();
}
