/*
 * An empty interface; implementing it requires no methods at all.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IApplicationForOpeningPresenter {

}
