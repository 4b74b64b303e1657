package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the cart screen: a call keyed by a user id, and setup of its refresh
 * view.
 */
public interface IMyCartPresenter {
    void parkingEnable(String uId);

    void initXrfreshView(XRefreshView xRefreshView);
}
