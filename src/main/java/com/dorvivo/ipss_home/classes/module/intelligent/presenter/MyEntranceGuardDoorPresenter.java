/*
 * Holds a context and a door-view reference, and overrides each request callback only to delegate
 * to BasePresenterCompl. It starts no requests and never updates the view. Any behaviour on
 * success or failure is whatever the base class provides.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IMyEntranceGuardDoorView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IMyEntranceGuardDoorPresenter;

public class MyEntranceGuardDoorPresenter extends BasePresenterCompl implements IMyEntranceGuardDoorPresenter {
    private Context context;
    private IMyEntranceGuardDoorView iMyEntranceGuardDoorView;

    public MyEntranceGuardDoorPresenter(Context context, IMyEntranceGuardDoorView iMyEntranceGuardDoorView) {
        this.context = context;
        this.iMyEntranceGuardDoorView = iMyEntranceGuardDoorView;
    }


    /**
     * Error and empty-state hooks do nothing, so neither case reaches iMyEntranceGuardDoorView.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * These four overrides only call super, so behaviour is identical to the base class.
     */
    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
    }

    @Override
    public <T> void onCall(ResponseBean<T> call) {
        super.onCall(call);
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
