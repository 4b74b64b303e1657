/*
 * Declares the two data-loading actions for the panlife presenter.
 */
package com.dorvivo.ipss_home.classes.module.panlife.ipresenter;

public interface IPanlifePresenter {
    public void loadData();
    public void getFinancialFund();
}
