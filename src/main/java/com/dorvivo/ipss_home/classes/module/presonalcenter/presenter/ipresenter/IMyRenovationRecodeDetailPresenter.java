package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract that loads a renovation application and its member list by the same
 * application id.
 */
public interface IMyRenovationRecodeDetailPresenter {
    void loadData(String decorationApplyId);
    void getDecorationMemberList(String decorationApplyId);
}
