/*
 * Presenter contract for the user protocol page, extending IPresenter with a click handler and a
 * protocol lookup by id.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter;

import android.view.View;

import com.dorvivo.ipss_home.classes.genneral.base.IPresenter;

public interface IUserProtocolPresenter extends IPresenter {
    void onLick(View view);

    void getUserProtocol(String id);
}
