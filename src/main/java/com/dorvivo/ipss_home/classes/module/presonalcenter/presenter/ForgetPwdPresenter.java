/*
 * Presenter for IForgetPwdView that sends no request of its own. It forwards request start and end
 * to the view and shows a failure's message. Its onCall ignores every answer and does not call the
 * base class's onCall.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IForgetPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IForgetPwdPresenter;

public class ForgetPwdPresenter extends BasePresenterCompl implements IForgetPwdPresenter {
    private IForgetPwdView iForgetPwdView;
    private Context context;

    public ForgetPwdPresenter(IForgetPwdView iForgetPwdView, Context context) {
        this.iForgetPwdView = iForgetPwdView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {

    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Called for every action id, matching onRequestStart in onBefore.
        iForgetPwdView.onRequestEnd();
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iForgetPwdView.onRequestStart();
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // The message reaches the view through showMession, and only when an ErrorBean is given.
        if (errorBean != null) {
            iForgetPwdView.showMession(errorBean.getErrorMessage());
        }
    }

}
