/*
 * One operation: set up pull-to-refresh loading of the circle list on the given XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the nearby circle list.
 */
public interface INearByFragementPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
}
