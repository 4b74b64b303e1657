/*
 * Empty presenter interface, so implementers are given no required methods.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter;

public interface IMyEntranceGuardDoorPresenter {
}
