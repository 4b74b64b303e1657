/*
 * Declares five void operations: attaching an XRefreshView and four fetches that take no
 * arguments.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface INeighborhoodCirclePresenter {
    void initXrfreshView(XRefreshView xRefreshView);

    void getPushTopicCategory();

    void getCategory();

    void getBianming();

    void getJinrongList();
}
