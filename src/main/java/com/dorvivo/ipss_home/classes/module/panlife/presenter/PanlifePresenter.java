/*
 * Presenter for a panlife screen that keeps the IPanlifeView it is given but does not yet use it.
 * The loading methods and the showErrorMsg and showEmptyView callbacks have empty bodies. The
 * onCall, onFalue, onBefore and onAfter hooks only hand off to BasePresenterCompl, so network
 * callbacks behave exactly as the base class defines.
 */
package com.dorvivo.ipss_home.classes.module.panlife.presenter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.panlife.ipresenter.IPanlifePresenter;
import com.dorvivo.ipss_home.classes.module.panlife.iview.IPanlifeView;

public class PanlifePresenter extends BasePresenterCompl implements IPanlifePresenter{

    IPanlifeView iPanlifeView;

    /**
     * The view is stored as given, with no null check.
     */
    public PanlifePresenter(IPanlifeView iPanlifeView){
        this.iPanlifeView=iPanlifeView;
    }

    /**
     * Empty body, so calling loadData requests nothing and never reaches the view.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void getFinancialFund() {
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
    }

    /**
     * Empty body, so errors routed here are dropped without any message to the user.
     */
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
    }

}
