/*
 * Submits a temporary parking fee with the chosen pay method and the parking bill bean.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;

import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;

/**
 * Pays a temporary parking fee.
 */
public interface IParkingPayPresenter {
    void commitParkingCost(String methodType, ParkingPayBean parkingPayBean);
}
