/*
 * Binds a pull-to-refresh view and loads the top-level repair categories; it takes no parent id.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads the top repair categories.
 */
public interface IRepairItemPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getRepairItemList();
}
