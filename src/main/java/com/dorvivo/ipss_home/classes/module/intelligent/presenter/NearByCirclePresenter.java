/*
 * Implements the nearby-circle presenter contract with empty bodies. Refresh setup, group list
 * loading, setting the cid and joining a group all return without doing anything, and the stored
 * view reference is never called.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INearbyCircle;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.INearByPresenter;

public class NearByCirclePresenter extends BasePresenterCompl implements INearByPresenter {
    /**
     * Kept from the constructor, but no method here calls it.
     */
    private INearbyCircle iNearbyCircle;

    public NearByCirclePresenter(INearbyCircle iNearbyCircle) {
        this.iNearbyCircle = iNearbyCircle;
    }

    /**
     * Does nothing: the refresh view and grid passed in are not configured, and no listeners are
     * attached.
     */
    @Override
    public void initXrefreshView(Context context, XRefreshView xRefreshView, MyGridView gridView) {

    }

    @Override
    public void getChatGroupList() {

    }

    @Override
    public void setCid(String cid) {

    }

    /**
     * Does nothing with gid, and no join request is made.
     */
    @Override
    public void joinGroup(String gid) {

    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * A login timeout is ignored; no view update follows.
     */
    @Override
    public void loginTimeOut(int id) {

    }
}
