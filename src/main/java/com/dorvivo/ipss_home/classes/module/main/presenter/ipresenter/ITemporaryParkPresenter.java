/*
 * Presenter contract that loads house data for a community and submits a temporary parking
 * application.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface ITemporaryParkPresenter {
    void loadHouseData(String cid);
    void subMitTemporary(String houseId, String name, String carType, String carNo, String startTime, String endTime, String email, String phone);
}
