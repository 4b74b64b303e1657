package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

/**
 * Presenter contract for submitting a company validation with name, email and phone.
 */
public interface IValidateCompanyPrensenter {
    void submit(String name, String email, String phone);
}
