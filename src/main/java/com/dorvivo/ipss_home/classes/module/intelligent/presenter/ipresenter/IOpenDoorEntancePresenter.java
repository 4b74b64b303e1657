/*
 * Presenter contract that requests an entrance QR code for an entrance and user id pair.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IOpenDoorEntancePresenter {
    void Get_entranceQRCode(String entranceId,String userId);
}
