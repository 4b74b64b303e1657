/*
 * Binds a pull-to-refresh view and loads the child repair categories of the given parent id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads the repair categories under one parent.
 */
public interface IRepairItemListPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getRepairItemList(String id);
}
