/*
 * Sends a service evaluation. submitEvaluate posts a record id, a satisfaction value and a remark
 * to one endpoint, and any answer that reaches onCall shows a success message and closes the
 * screen. Start and end of the request are reported to the view, and showErrorMsg passes an
 * error's message to it.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IEvaluateView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IEvaluatePresenter;

/**
 * 服务评价
 */
public class EvaluatePresenter extends BasePresenterCompl implements IEvaluatePresenter {
    /**
     * Id 1000 matches the getParameter call in submitEvaluate and is the only request here.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String repair_evaluate = "/maintainApp/voteForm";
    IEvaluateView iEvaluateView;

    public EvaluatePresenter(IEvaluateView iEvaluateView) {
        this.iEvaluateView = iEvaluateView;
    }

    @Override
    public void submitEvaluate(String id, String pf, String content) {
        // pf is sent as "satisfaction" and content as "remark". The shared headers are added after
        // the body fields.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("id", id);
        parameter.addBodyParameter("satisfaction", pf);
        parameter.addBodyParameter("remark", content);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        iEvaluateView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
            // Neither the response id nor the body is checked, so every answer that reaches onCall
            // counts as a successful submission. The view shows the message and then goes back.
            iEvaluateView.showErroeMsg("评价提交成功");
            iEvaluateView.back();
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        // Only defers to the base class and adds no failure handling of its own.
        super.onFalue(action, errorBean);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iEvaluateView.onRequestEnd();
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Called for every action, with true passed to the view.
        iEvaluateView.onRequestStart(true);
    }
}
