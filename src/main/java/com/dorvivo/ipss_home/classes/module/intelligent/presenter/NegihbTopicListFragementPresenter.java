/*
 * Presenter for the topic list view. It keeps neither constructor argument and leaves the error
 * and empty-view callbacks empty, so all its behaviour comes from BasePresenterCompl.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INegihbTopicListView;

public class NegihbTopicListFragementPresenter extends BasePresenterCompl{


    public NegihbTopicListFragementPresenter(INegihbTopicListView iTopicFragementView, Context context) {

    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
}
