/*
 * Presenter contract for a paged topic list filtered by category and keyword, bound to a
 * SmartRefresh RefreshLayout.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface ITopicFragementPresenter {
    void getTopicList(int page, String category, String keyword);

    void getPushTopicCategory();

    void initXrfreshView(RefreshLayout xrfreshView);
}
