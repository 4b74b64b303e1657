package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for registration: request and check a phone code, list by community, load
 * person info, and register with code, phone and password.
 */
public interface IRegisterPresenter {
    void getCode(String phone);

    void validatePhoneNo(String code,String validateCode);

    void getList(String communityId);

    void getPersonInfo();

    void register(String code, String phone, String password);
}
