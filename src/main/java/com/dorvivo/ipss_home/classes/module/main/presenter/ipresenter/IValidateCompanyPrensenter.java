package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

/**
 * Presenter contract for submitting a company validation with name, phone and referrer.
 */
public interface IValidateCompanyPrensenter {
    void submit(String name, String mobileTel, String companyName);
}
