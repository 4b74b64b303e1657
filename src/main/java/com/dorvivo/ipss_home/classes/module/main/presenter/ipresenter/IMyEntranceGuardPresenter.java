/*
 * Binds a pull-to-refresh view and loads my access card records by page number.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads my access cards.
 */
public interface IMyEntranceGuardPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getRecode(int page_no);
}
