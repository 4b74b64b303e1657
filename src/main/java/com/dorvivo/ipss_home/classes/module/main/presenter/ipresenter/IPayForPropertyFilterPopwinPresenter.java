/*
 * A single call with no arguments loads everything the filter needs.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter;


/**
 * Loads the houses and months of the fee filter.
 */
public interface IPayForPropertyFilterPopwinPresenter {
    void loadData();
}
