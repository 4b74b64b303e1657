/*
 * Callbacks for a screen listing topics of one category: request start and end, error text, topic
 * rows passed to isNoData, and category beans passed to fillData.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import com.dorvivo.ipss_home.classes.module.community.bean.TopicBean;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import java.util.ArrayList;

/**
 * Screen contract for the topic list of one category.
 */
public interface IMoreTopicListView {
    void onRequestStart();
    void onRequestEnd();
    void showErroeMsg(String msg);
    void isNoData(ArrayList<TopicBean.TopicList> topicLists);
    void fillData(ArrayList<TopicTypeBean> list);
}
