package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

/**
 * Presenter contract for reporting that the owner record of a house is wrong.
 */
public interface IValidateErrorPresenter {

    void submit(String houseId, String phone, String realName, String remarks);
}
