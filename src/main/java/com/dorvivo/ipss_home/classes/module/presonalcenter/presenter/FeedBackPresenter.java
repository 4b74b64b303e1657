/*
 * Submits user feedback text. submit posts the content with the shared headers, and an answer for
 * id 1000 opens a success dialog. Failures show the server's error message when one is given. The
 * view is told when each request starts and ends.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IFeedBackView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IFeedBackPresenter;

/**
 * 意见反馈
 */
public class FeedBackPresenter extends BasePresenterCompl implements IFeedBackPresenter {
    private IFeedBackView iFeedBackView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url= "/comm/appInterface/suggestion";

    public FeedBackPresenter(IFeedBackView iFeedBackView) {
        this.iFeedBackView = iFeedBackView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void submit(String content) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The text is sent unchanged as "content"; nothing here checks for an empty string.
        parameter.addBodyParameter("content", content);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId()==1000){
            // Only the answer for id 1000 opens the dialog, and its body is not read.
            iFeedBackView.showTipDialog("提交成功",true);
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A failure without an ErrorBean shows nothing.
        if (errorBean != null) {
            iFeedBackView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // onRequestStart and onRequestEnd run for every action, so they always come in pairs
        // around a request.
        iFeedBackView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iFeedBackView.onRequestEnd();
    }
}
