/*
 * Presenter contract for binding a phone: request a code, bind with code and password, and upload
 * a push alias.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IBindingPhonePresenter {
    void getCode(String phone);

    void setBind(String code, String phone, String password);

    void uploadJpush(String alias);
}
