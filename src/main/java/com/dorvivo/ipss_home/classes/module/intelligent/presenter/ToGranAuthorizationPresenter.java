/*
 * Presenter for the authorization screen that keeps a context and an IToGranAuthorizationView but
 * sends no requests of its own. Its error and empty-view hooks are empty. The request callbacks
 * only call the BasePresenterCompl versions, so start, end, success and failure behave exactly as
 * the base class defines them.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IToGranAuthorizationView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IToGranAuthorizationPresenter;

public class ToGranAuthorizationPresenter extends BasePresenterCompl implements IToGranAuthorizationPresenter {
    private Context context;
    private IToGranAuthorizationView iToGranAuthorizationView;
    public ToGranAuthorizationPresenter(Context context , IToGranAuthorizationView iToGranAuthorizationView){
        this.context = context;
        this.iToGranAuthorizationView = iToGranAuthorizationView;
    }

    @Override
    public void showErrorMsg(int code, ErrorBean erree) {

    }

    @Override
    public void showEmptyView(int code) {

    }

    @Override
    public void onFalue(int method, ErrorBean err) {
        super.onFalue(method, err);
    }

    @Override
    public <T> void onCall(ResponseBean<T> resp) {
        super.onCall(resp);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }
}
