package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for settings: exitOtp, fetch a URL and check for updates.
 */
public interface ISettingPresenter {
    void exitOtp();

    void getUrl();

    void checkUpdate();
}
