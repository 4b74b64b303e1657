package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for validation details and the last apply for a house.
 */
public interface IValidateDetailPresenter {
    void getPhone(String code);

    void getHouseLastApplyById(String houseId);
}
