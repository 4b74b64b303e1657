package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads my houses and parking spaces that may be published.
 */
public interface IReleaseListPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getReleaseList();
}
