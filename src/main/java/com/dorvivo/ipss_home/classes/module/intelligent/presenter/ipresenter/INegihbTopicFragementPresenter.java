/*
 * Presenter contract for a neighbourhood topic fragment: it sets up an XRefreshView, likes topics
 * by id, and loads topic categories, prices, activities, topic lists and neighbour categories. No
 * fetch method here takes a page number or a community id; those values reach the presenter only
 * through setCur and setCommunityId.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface INegihbTopicFragementPresenter {
    /**
     * 方法描述：初始化XRefreshView
     */
    void initXrfreshView(XRefreshView mXRfreshView);

    /**
     * 方法描述：点赞
     */
    void thumbsup(String topicId);

    void setCur(int cur);

    void setCommunityId(String communityId);

    /**
     * 方法描述：获取全部主题
     */
    void getTopicCategory();

    /**
     * 方法描述：获取全部价格
     */
    void getPriceList(String categoryId);

    /**
     * 方法描述：获取全部活动
     */
    void getActionList(String categoryId);

    /**
     * 方法描述：获取接口topic
     */
    void getTopicList(String type, String categoryId);

    /**
     * 方法描述：获取社区邻居分类
     */
    void getCircleNeighborCategory();
}
