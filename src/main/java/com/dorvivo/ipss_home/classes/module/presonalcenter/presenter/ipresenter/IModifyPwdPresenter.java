/*
 * Takes the old password and the new one twice, so an implementation can compare the two copies.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for changing the password.
 */
public interface IModifyPwdPresenter {
    void modifyPasswordOtp(String oldPassword, String newPassword, String newConfirmPassword);
}
