/*
 * Presenter contract that is handed the screen's RefreshLayout and requests a management list for
 * an apartment id, returning nothing.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface IManageFragmentPresenter {
    void initXrfreshView(RefreshLayout refreshView);
    void getManageList(String apartmentId);

}
