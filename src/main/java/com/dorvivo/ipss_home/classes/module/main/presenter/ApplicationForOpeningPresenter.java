/*
 * Holds no state and sends no request; its constructor keeps neither argument, and both base-class
 * hooks for errors and empty results do nothing.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplicationForOpeningView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplicationForOpeningPresenter;

/**
 * 申请开通 presenter. The screen only moves on to QrOpenDoorActivity, so it sends no request.
 */
public class ApplicationForOpeningPresenter extends BasePresenterCompl implements IApplicationForOpeningPresenter {

    /**
     * Both arguments are dropped, so nothing in this presenter can reach the view or the context.
     */
    public ApplicationForOpeningPresenter(Context context, IApplicationForOpeningView iApplicationForOpeningView) {
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
}
