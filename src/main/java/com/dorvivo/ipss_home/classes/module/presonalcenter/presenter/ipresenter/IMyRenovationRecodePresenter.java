package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for renovation records: refresh view setup and data loading.
 */
public interface IMyRenovationRecodePresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void loadData();
}
