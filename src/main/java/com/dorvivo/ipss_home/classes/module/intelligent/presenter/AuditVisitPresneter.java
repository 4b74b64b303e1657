/*
 * Cancels a visitor application by its record id and closes the audit view when the server
 * accepts. cancel posts the id to the single endpoint tagged 1001. onCall reacts only to that id
 * and ignores the response body. Server errors are shown through the view's message call, and
 * loading state is bracketed by onBefore and onAfter.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IAuditVisitView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IAuditVisitPresneter;

/**
 * 审核来访
 */
public class AuditVisitPresneter extends BasePresenterCompl implements IAuditVisitPresneter{

    private IAuditVisitView iAuditVisitView;
    private Context context;

    /**
     * This is the presenter's only endpoint; cancel and the onCall branch both use its id 1001.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_cancel = "/comm/visitorApply/app/cancel";

    public AuditVisitPresneter(IAuditVisitView iAuditVisitView,Context context) {
        super();
        this.iAuditVisitView = iAuditVisitView;
        this.context = context;
    }



    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // The server's error text is shown as it comes, with no check for empty text.
        iAuditVisitView.showMession(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {
    }


    @Override
    public void cancel(String id){
        // Only the record id goes in the body.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if(onCall.getId()==1001){
            // Any 1001 success shows the cancellation message and closes the view. Nothing from
            // the body is parsed.
            iAuditVisitView.showMession("注销成功");
            iAuditVisitView.back();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The loading state begins here and ends in onAfter.
        iAuditVisitView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iAuditVisitView.onRequestEnd();
    }
}
