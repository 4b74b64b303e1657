/*
 * Runs the password-recovery flow for an IRetrieveView through three GET requests: send a
 * verification code, check the phone and code, and set a new password. Each request is built with
 * getParameter(id, this), so the framework calls back into this presenter through onBefore,
 * onAfter, onCall and onFalue with that id. The phone and new password are stored in fields when
 * the reset is sent because the success handler runs later and needs the phone. When the reset
 * succeeds, the saved account entry is updated, other activities are finished and the login screen
 * is opened.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.RetrieveActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IRetrieveView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IRetrievePresenter;

public class RetrievePresenter extends BasePresenterCompl implements IRetrievePresenter {
    private IRetrieveView iRetrieveView;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String forget_password = "/web/forgetPwd";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    private String toOto = "/web/authCode";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.GET)
    private String validatePhoenNoUrl = "/web/codeCheck";


    private Context context;
    /**
     * Set by setPassword so that saveAccountAndPassword can read it after the asynchronous
     * response comes back.
     */
    private String phone;
    private String newPwd;

    public RetrievePresenter(IRetrieveView iRetrieveView,Context context) {
        this.iRetrieveView=iRetrieveView;
        this.context=context;
    }

    @Override
    public void setPassword(String phoneNum,String newPwd,String ver) {
        this.phone =phoneNum;
        this.newPwd=newPwd;
        Parameter httpParameter=getParameter(1000,this);
        httpParameter.addBodyParameter("phone",phoneNum);
        httpParameter.addBodyParameter("newPwd",newPwd);
        // The same value is sent as both newPwd and confirmPwd, and nothing here checks them
        // against each other.
        httpParameter.addBodyParameter("confirmPwd",newPwd);
        httpParameter.addBodyParameter("authCode",ver);
        OKHttpImple.getInstance().execute(httpParameter);
    }

    @Override
    public void getCode(String phone) {
        Parameter httpParameter=getParameter(1001,this);
        httpParameter.addBodyParameter("phone",phone);
        // validatePhoneNo sends the same businessType value, so the code request and the check
        // request stay paired.
        httpParameter.addBodyParameter("businessType","2");
        OKHttpImple.getInstance().execute(httpParameter);
    }

    @Override
    public void validatePhoneNo(String phone,String ver) {
        Parameter httpParameter=getParameter(1002,this);
        httpParameter.addBodyParameter("phone",phone);
        httpParameter.addBodyParameter("authCode",ver);
        httpParameter.addBodyParameter("businessType","2");
        OKHttpImple.getInstance().execute(httpParameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Only ids 1000 and 1002 are handled here, so a successful code request (1001) adds
        // nothing beyond the superclass handling.
        if (bean.getId()==1000){
            //修改sp文件中的账号（不存密码）
            saveAccountAndPassword();
            iRetrieveView.showMession("密码设置成功");
            ActivityTask.getInstance().finishOtherActivity(RetrieveActivity.class);
            //跳转登录页
            Intent intent=new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            iRetrieveView.back();

        }else if (bean.getId()==1002){
            // The phone and code were accepted, so the view is told to move on with the "submit"
            // step.
            iRetrieveView.submit("submit");
        }
    }

    private void saveAccountAndPassword() {
        String getString= SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_accountinfo");
        // An entry is written only when one already exists. Its whole value is replaced by the
        // phone, which drops anything after "&". If the stored value is just "&", split returns an
        // empty array and nothing is written.
        if (!StringUtil.isEmpty(getString)){
            String[] sa = getString.split("&");
            if (sa!=null && sa.length>0){
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_accountinfo",phone);
            }
        }

    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        // The error bean may be null. The timer is cancelled even when there is no message to
        // show.
        if (bean!=null){
            iRetrieveView.showMession(bean.getErrorMessage());
        }
        iRetrieveView.cancelTimer();
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iRetrieveView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iRetrieveView.onRequestEnd();
        // The countdown keeps running after the code request ends and is stopped after the other
        // two. A failed code request still stops it through onFalue.
        if (id!=1001){
            iRetrieveView.cancelTimer();
        }
    }

    @Override
    public void showErrorMsg(int action, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
}
