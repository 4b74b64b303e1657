/*
 * Presenter contract for the H5 page: submit a code and state, and fetch WeChat user info by token
 * and openId.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IH5Presenter {
    void submit(String code, String state);

    void getWxPersonInfo(String access_token, String openId);
}
