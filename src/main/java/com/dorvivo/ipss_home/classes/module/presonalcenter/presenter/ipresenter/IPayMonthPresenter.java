package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for monthly payment: pay with community, room, channel, amount and order
 * fields, query one month, and update a record by id.
 */
public interface IPayMonthPresenter {
    void goPay(String communityId, String roomId, String paySource, String payChannel, String payAmount, String thirdPartyOrderNo, String payType, String tansactionIdentify);
    void query(String communityId,String roomId ,String month);
    void updateByInfoById(String id);
}
