/*
 * Declares a single void operation, parkingEnable by house id, with the same signature as in
 * IMainFragmentPresenter.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

public interface IParkingManagerPresenter {
    void parkingEnable(String houseId);
}
