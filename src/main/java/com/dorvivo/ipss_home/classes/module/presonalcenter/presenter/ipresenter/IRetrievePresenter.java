package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for password recovery: request a code, check it, then set a new password.
 */
public interface IRetrievePresenter {
    void getCode(String phone);

    void validatePhoneNo(String code,String validateCode);

    void setPassword(String code, String phone, String password);
}
