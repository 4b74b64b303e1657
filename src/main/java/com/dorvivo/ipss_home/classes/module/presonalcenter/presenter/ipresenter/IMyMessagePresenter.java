/*
 * Has two calls: one hands over the refresh view, and the other fetches the message types without
 * any argument.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the message type list and its refresh view.
 */
public interface IMyMessagePresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void getMsgData();
}
