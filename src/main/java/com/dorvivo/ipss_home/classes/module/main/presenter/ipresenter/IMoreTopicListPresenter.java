/*
 * Pages through one category's topics, loads the push-topic categories, and binds pull-to-refresh
 * to the same page, category and community.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads the topics of one category, page by page.
 */
public interface IMoreTopicListPresenter {
    void getTopicList(int cur, String categoryId, String communityId);
    void getPushTopicCategory();
    void initXrfreshView(XRefreshView xRefreshView, int cur, String categoryId, String communityId);
}
