package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for phone registration: check a phone, upload a push alias, and log in by
 * openId.
 */
public interface IRegisterPhonePrensenter {
    void checkPhone(String phone);

    void uploadJpush(String alias);

    void loginByOpenid(String openId);
}
