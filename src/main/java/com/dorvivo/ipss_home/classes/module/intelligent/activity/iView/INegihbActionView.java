/*
 * Callback contract for a view told of request start and end, handed ChatgroupBean data, and shown
 * errors.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;

public interface INegihbActionView {
    void onRequestStart();
    void onRequestEnd();
    void setTopicBaseInfo(ChatgroupBean topicBasePager);
    void showErrorMsg(String msg);
}
