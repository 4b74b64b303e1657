/*
 * Presenter that submits a company employee verification. submit posts a name, a mobile number and
 * a third value to request 1000. The outcome appears in a tip dialog: 提交成功 with true on success,
 * or the server's error message with false on failure. onBefore and onAfter wrap every request
 * with the view's start and end indicators.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IValidateCompanyView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IValidateCompanyPrensenter;

public class ValidateCompanyPrensenter extends BasePresenterCompl implements IValidateCompanyPrensenter {

    private IValidateCompanyView iValidateCompanyView;

    @Filter(value = MJFilter.class)
    @HttpRespon()
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String approve_apply = "/sign/employeeSign/approveApplyNew";

    public ValidateCompanyPrensenter(IValidateCompanyView iValidateCompanyView) {
        this.iValidateCompanyView = iValidateCompanyView;
    }

    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int i) {

    }


    @Override
    public void submit(String name, String mobileTel, String companyName) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("name", name);
        parameter.addBodyParameter("mobileTel", mobileTel);
        // The companyName argument is sent under the inviterPhone key.
        parameter.addBodyParameter("inviterPhone", companyName);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);

        if (onCall.getId() == 1000) {
            iValidateCompanyView.showTipDialog("提交成功", true);
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A null ErrorBean shows no dialog.
        if (errorBean != null) {
            iValidateCompanyView.showTipDialog(errorBean.getErrorMessage(), false);
        }
    }


    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iValidateCompanyView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iValidateCompanyView.onRequestEnd();
    }


}
