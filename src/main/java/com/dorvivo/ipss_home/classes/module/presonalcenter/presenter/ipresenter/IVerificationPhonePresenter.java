/*
 * Presenter contract with one call that checks a phone number.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IVerificationPhonePresenter {
    void checkPhone(String toString);
}
