/*
 * Has one call, which loads a record by its id given as text.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for a record detail (complaint, also praise).
 */
public interface IMyComplaintRecodeDetailPresenter {
    void loadData(String id);
}
