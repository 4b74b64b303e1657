/*
 * Callbacks for the rent or sale house list: request end, empty view, refresh permission, and
 * messages.
 */
package com.dorvivo.ipss_home.classes.module.main.activity.iView;

import android.content.Context;

/**
 * Contract of the list of houses for rent or sale.
 */
public interface IRentalServiceView {
    /**
     * The only request callback here, and it takes a Context.
     */
    void onRequestEnd(Context context);
    void isShowEmptyView(boolean isShow);
    void canRefresh(boolean canRefresh);
    void showMessage(String msg);
}
