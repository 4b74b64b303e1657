/*
 * Presenter contract for visitor authorization: it lists a user's entrances and requests a visitor
 * QR code.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IVisitorAuthorizationPresenter {
    void get_userEntranceList(String userId);
    /**
     * Every argument, including the begin and end times and entranceIds, is a String.
     */
    void get_EntranceQRCode(String communityId,String visitorName,String visitorPhone,
                            String beginTime,String endTime,String entranceIds,
                            String remark,String houseId);

}
