/*
 * loadData and refreshData take the same tab status text. The refresh view is handed over
 * separately through initXrfreshView.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for a paged record list (complaints, also praises) filtered by a tab status.
 */
public interface IMyComplaintRecodePresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void loadData(String id);

    void refreshData(String id);
}
