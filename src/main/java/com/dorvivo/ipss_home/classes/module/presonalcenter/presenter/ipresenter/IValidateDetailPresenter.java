package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for validation details: an application by its id and the service phone of its community.
 */
public interface IValidateDetailPresenter {
    void getPhone(String communityId);

    void getHouseLastApplyById(String applyId);
}
