/*
 * The view hands its XRefreshView to the presenter and requests pages by number through
 * getVisitRecode.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Presenter contract for the paged visit record list.
 */
public interface IVisitRecodePresenter {
    void getVisitRecode(int page_no);
    void initXrfreshView(XRefreshView xRefreshView);
}
