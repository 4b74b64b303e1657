/*
 * Implemented by the visit application form. It receives messages, the start and end of each
 * request, back to close the form, and the list of houses offered as rooms.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity.iView;

import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;

import java.util.List;

/**
 * View callbacks for the visit application form; fillRoomNoList receives the houses found by phone.
 */
public interface IApplyDoorView {
    void showMession(String mession);
    void onRequestStart();
    void onRequestEnd();
    void back();
    void fillRoomNoList(List<HouseBean> roomBeanList);
}
