/*
 * Declares two void operations: attaching a RefreshLayout and fetching the manage list.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface IManagerPresenter {
    void initXrfreshView(RefreshLayout xRefreshView);

    void getManageList();
}
