/*
 * Declares two void operations: paged loading by int page and pageSize, and attaching an
 * XRefreshView.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IMyMoveCarActivityPresenter {
    void getCarMoveList(int page, int pageSize);
    void initXrfreshView(XRefreshView xRefreshView);
}
