/*
 * Presenter contract for a neighbourhood topic list on a RefreshLayout, with liking by topic id.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface INegihbTopicListFragementPresenter {

    /**
     * 方法描述：获取邻居帖子列表
     */
    void getTopicList(int cur,String categoryId,String tag);

    /**
     * 方法描述：初始化RefreshLayout
     */
    void initRefreshLayout(RefreshLayout mRefreshLayout);

    void thumbsup(String topicId);

    /**
     * Holds a page value separately from the cur passed directly to getTopicList.
     */
    void setCur(int cur);
}
