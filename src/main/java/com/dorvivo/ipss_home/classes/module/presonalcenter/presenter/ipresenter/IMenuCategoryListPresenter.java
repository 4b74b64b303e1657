package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

/**
 * Empty presenter contract for a menu category list; it declares no methods.
 */
public interface IMenuCategoryListPresenter {
}
