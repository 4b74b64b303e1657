/*
 * Presenter contract that loads visit records for a given cur value and sets up an XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IOpenRecodePresenter {
    void getVisitRecode(int cur);
    void initXrfreshView(XRefreshView xRefreshView);
}
