/*
 * Declares three void operations. initAppointList takes an ArrayList of RoomBean from the
 * presonalcenter bean package.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;

import java.util.ArrayList;

public interface ISelectRoomPresenter {
    void initXrfreshView(XRefreshView xrfreshView);

    void getRoomNo();

    void initAppointList(ArrayList<RoomBean> lists);

}
