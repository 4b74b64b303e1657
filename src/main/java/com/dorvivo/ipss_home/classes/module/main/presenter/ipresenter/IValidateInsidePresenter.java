/*
 * Presenter contract for employee validation: approval by phone, invitation code, personal info
 * and the latest employee application.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IValidateInsidePresenter {

    void getemployeeApprove(String mobileTel);

    void getInvitationCode();

    void getPersonInfo();

    void getLastEmployeeApply();
}
