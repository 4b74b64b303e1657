/*
 * Declares a single operation, attaching an XRefreshView, and nothing else.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IOneKeyLockCarActivityPresenter {
    void initXrfreshView(XRefreshView xRefreshView);
}
