/*
 * Empty presenter contract for the feedback screen; it declares no operations.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter;

public interface IFeedBackPresenter {
}
