/*
 * Two operations: delete topics by ids, and set up pull-to-refresh on the given XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the user's own topics.
 */
public interface IMyTopicPresenter {
    void deleteTopic(String ids);
    void initXrfreshView(XRefreshView xRefreshView);
}
