/*
 * getSelectDate loads the bookable days for a community; getSelectTime then loads the slots of one
 * day for a cid and a house.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

/**
 * Loads the appointment days and the slots of one day.
 */
public interface ISelectTimePresenter {
    void initXrfreshView(XRefreshView xRefreshView);
    void getSelectTime(String day, String cid, String houseId);
    void getSelectDate(String communityId);
}
