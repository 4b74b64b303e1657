/*
 * Callback contract for a topic list view that is told when a request starts and ends, filled with
 * TopicBean items, and asked to refresh or load.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.CircleDetail;

import java.util.ArrayList;

public interface INegihbTopicListView {
    void onRequestStart();
    void onRequestEnd();
    void fillTopicList(ArrayList<CircleDetail.TopicBean> topicInfoArrayList);
    void updatePage();
    /**
     * The meaning of each refreshType value is decided by the implementer and its callers.
     */
    void loadTopicListData(int refreshType);
}
