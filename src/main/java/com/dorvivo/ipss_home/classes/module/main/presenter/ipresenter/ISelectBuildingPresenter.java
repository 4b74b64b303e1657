/*
 * Declares two void operations: attaching an XRefreshView and getLd, which takes no arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ISelectBuildingPresenter {
    void initXrfreshView(XRefreshView xrfreshView);

    void getLd();
}
