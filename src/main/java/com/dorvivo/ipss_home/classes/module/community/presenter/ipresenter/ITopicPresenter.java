package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Topic-list contract paged by page number and filtered by category and community, bound to an
 * XRefreshView.
 */
public interface ITopicPresenter {
    void getTopicList(int page, String categoryId, String communityId);

    void getPushTopicCategory();

    void initXrfreshView(XRefreshView xrfreshView);
}
