/*
 * Presenter contract with one call that submits feedback text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IFeedBackPresenter {

    void submit(String faceContent);
}
