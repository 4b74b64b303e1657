package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

/**
 * Presenter contract for reporting a validation error against an existing validation id.
 */
public interface IValidateErrorPresenter {

    void submit(String validateId, String name, String number, String remark);
}
