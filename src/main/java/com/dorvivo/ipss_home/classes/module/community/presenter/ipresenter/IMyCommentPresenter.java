/*
 * Two operations: delete one comment by id, and set up pull-to-refresh on the given XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the user's own comments.
 */
public interface IMyCommentPresenter {
    void deleteComment(String id);
    void initXrfreshView(XRefreshView xRefreshView);
}
