/*
 * Empty presenter contract for the forgot-password screen; it declares no methods.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

public interface IForgetPwdPresenter {
}
