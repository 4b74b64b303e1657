/*
 * Sends a password-change request and passes its outcome to an IModifyPwdView. modifyPasswordOtp
 * builds a request tagged with id 1000, adds headers and hands it to the shared HTTP client with
 * this presenter as the callback. The request callbacks forward start, end, error and success to
 * the view. On success the saved "account&password" preference is cut down to the account alone
 * before the view is told and closed.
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IModifyPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IModifyPwdPresenter;

public class ModifyPwdPresenter extends BasePresenterCompl implements IModifyPwdPresenter {
    private IModifyPwdView iModifyPwdView;
    /**
     * Id 1000 here must match the id passed to getParameter and the id checked in onCall; changing
     * one without the others breaks the success path.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String mModifypasswordSubmitUrl = "/web/modifyPwd";

    public ModifyPwdPresenter(IModifyPwdView iModifyPwdView) {
        this.iModifyPwdView = iModifyPwdView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    private String newPassword;

    @Override
    public void modifyPasswordOtp(String oldPassword, String newPassword, String newConfirmPassword) {
        this.newPassword = newPassword;
        // Passing this registers the presenter to receive onBefore, onCall, onFalue and onAfter
        // for this request.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("oldPwd", oldPassword);
        parameter.addBodyParameter("newPwd", newPassword);
        parameter.addBodyParameter("confirmPwd", newConfirmPassword);
        // Headers are added after the body fields and before execute, so the sent request carries
        // both.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Only responses with id 1000 are treated as a successful change; any other id gets only
        // the base handling.
        if (onCall.getId() == 1000) {
            //修改成功,本地只留账号,不存密码
            saveAccountAndPassword();
            iModifyPwdView.showMession("修改成功");
            iModifyPwdView.back();
        }
    }

    /**
     * 保存用户名（旧的“账号&密码”记录改为只存账号）
     */
    private void saveAccountAndPassword() {
        String accountinfo = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_accountinfo");
        if (!StringUtil.isEmpty(accountinfo)) {
            String[] strArray = accountinfo.split("&");
            // "alice&secret" splits into two parts and "alice" is written back. A value without
            // "&", or with two or more "&", is left unchanged. "alice&" also stays as it is,
            // because split drops the trailing empty part and leaves one element.
            if (strArray != null && strArray.length == 2) {
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_accountinfo", strArray[0]);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A null errorBean leaves the failure with no message shown.
        if (errorBean != null) {
            iModifyPwdView.showMession(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iModifyPwdView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iModifyPwdView.onRequestEnd();
    }
}
