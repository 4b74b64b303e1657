/*
 * Has one call, which loads a repair record by its form id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for the repair record detail.
 */
public interface IMyRepairRecodeDetailPresenter {
    void loadData(String formId);
}
