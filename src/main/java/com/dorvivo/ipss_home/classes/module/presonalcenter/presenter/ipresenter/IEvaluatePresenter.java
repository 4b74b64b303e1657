/*
 * All three arguments are text, so any range check on pf is left to the implementation.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Presenter contract for rating a finished repair.
 */
public interface IEvaluatePresenter {
    void submitEvaluate(String id, String pf, String content);
}
