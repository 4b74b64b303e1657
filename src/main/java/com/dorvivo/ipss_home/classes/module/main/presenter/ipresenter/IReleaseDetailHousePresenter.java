/*
 * getLeaseDetail loads one listing by id; cancelRelease takes no id and relies on state kept by
 * the implementation.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;


/**
 * Loads and cancels one of my listings.
 */
public interface IReleaseDetailHousePresenter {
    void getLeaseDetail(String leaseId);
    void cancelRelease();
}
