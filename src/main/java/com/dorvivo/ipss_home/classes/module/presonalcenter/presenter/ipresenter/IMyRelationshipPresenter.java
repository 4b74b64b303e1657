/*
 * getList takes a type text that selects which list to load; the refresh view is handed over
 * separately.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the family / tenant relationship list.
 */
public interface IMyRelationshipPresenter {
    void getList(String type);

    void initXrfreshView(XRefreshView xRefreshView);
}
