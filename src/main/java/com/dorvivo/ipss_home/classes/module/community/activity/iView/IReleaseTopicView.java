/*
 * Implemented by the topic posting screen. It receives errors, the start and end of each request,
 * the category list for selection, and back once the form should close.
 */
package com.dorvivo.ipss_home.classes.module.community.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;

import java.util.ArrayList;

/**
 * View callbacks for posting a topic; fillData receives the topic categories.
 */
public interface IReleaseTopicView {
    void showErroeMsg(String err);
    void back();
    void fillData(ArrayList<TopicTypeBean> typeList);
    void onRequestStart();
    void onRequestEnd();
}
