/*
 * Builds the rental list from the views passed to initXrfreshView. Pages are loaded with defaults
 * or with an explicit page and size. initOrderState changes the current type and page,
 * setSortFilter applies a sort, and hidePopwindow closes the filter popup.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import android.content.Context;
import android.widget.LinearLayout;
import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;

/**
 * Loads and filters the houses for rent or sale.
 */
public interface IRentalServicePresenter {
    void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout content, ExpandTabView expandTabView, LinearLayout lv);
    void getRentalServiceList();
    void getRentalServiceList(int currentPage, int size);
    void initOrderState(String currentTypeString, int page);
    void setSortFilter(String filter);
    void hidePopwindow();
}
