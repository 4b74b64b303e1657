/*
 * Presenter contract with a single no-argument request that loads a list.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

public interface IFinancePresenter {
    void getJinrongList();
}
