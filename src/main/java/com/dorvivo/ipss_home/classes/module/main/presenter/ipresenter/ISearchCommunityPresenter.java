/*
 * Declares two void operations: attaching an XRefreshView and fetching a list by a single string.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface ISearchCommunityPresenter {
    void initXrfreshView(XRefreshView xrfreshView);

    void getList(String wc);
}
