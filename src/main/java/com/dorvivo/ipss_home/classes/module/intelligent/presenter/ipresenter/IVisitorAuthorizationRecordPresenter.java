/*
 * Presenter contract for visitor authorization records: XRefreshView setup tied to a community id,
 * QR code requests, and a per-record call by id.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

import com.andview.refreshview.XRefreshView;

public interface IVisitorAuthorizationRecordPresenter {

    void initXrfreshView(XRefreshView xRefreshView, String communityId);

    /**
     * Unlike the method of the same name in IVisitorAuthorizationPresenter, this one takes a
     * userId and realTime but no communityId or houseId.
     */
    void get_EntranceQRCode(String userId, String entranceIds, String visitorName,
                            String visitorPhone, String beginTime, String endTime,
                            String realTime, String remark);

    void authoricationRecord(String id);
}
