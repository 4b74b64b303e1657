/*
 * Presenter contract: one method receives an XRefreshView to set up, the other fetches the
 * listings.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads my listings.
 */
public interface IReleaseResourcesPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getRelease();
}
