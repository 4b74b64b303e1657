/*
 * Declares two void operations: attaching an XRefreshView and fetching records by an int page.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IOneKeyOpenDoorPresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void getRecode(int page);
}
