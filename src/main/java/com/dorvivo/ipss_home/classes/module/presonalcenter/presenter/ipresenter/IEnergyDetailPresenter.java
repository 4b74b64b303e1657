/*
 * Presenter contract for an energy detail screen: set the community, then fetch the value, the
 * rule and paged records within a time range.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import android.content.Context;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;

public interface IEnergyDetailPresenter {
    void init(String communityId);

    void getEnergyValue();

    void getRecord(int pageNum, int pageSize, String startTime, String endTime);

    /**
     * Takes the refresh widget and an empty-state layout, along with the community id and code.
     */
    void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout noDataIndiceLayout, String communityID, String code);

    void getIntergralRule();

    void getConsumeRecord(int pageNum, int pageSize, String startTime, String endTime);

    void setTime(String startTime, String endTime);
}
