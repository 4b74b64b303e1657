package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for login: code login, community list, person info, push registration upload
 * and login by openId.
 */
public interface ILoginPresenter {
    void toLogin(String phone, String authCode);

    void getCommunityList();

    void getPersonInfo();

    void uploadJpush(String registrationID);

    void loginByOpenid(String openId);
}
