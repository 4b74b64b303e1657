/*
 * Implemented by the topic detail screen. It receives an error message, the start and end of each
 * request, and the loaded topic through initData.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicDetailBean;

/**
 * View callbacks for one topic with its comments.
 */
public interface ITopicDetailView {
    void showErroeMsg(String err);
    void initData(TopicDetailBean bean);
    void onRequestStart();
    void onRequestEnd();
}
