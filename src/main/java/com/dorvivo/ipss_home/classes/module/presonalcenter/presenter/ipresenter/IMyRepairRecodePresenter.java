/*
 * loadData and refreshData take the same formStatus text; the refresh view is handed over through
 * initXrfreshView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the paged repair record list filtered by form status.
 */
public interface IMyRepairRecodePresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void loadData(String formStatus);

    void refreshData(String formStatus);
}
