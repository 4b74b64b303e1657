/*
 * Sends a single POST request carrying a house id, real name, phone and remarks, then reports the
 * outcome to the view passed to the constructor. submit stores the house id and builds the request
 * under id 1000, the number on the endpoint field's @Id. The callback overrides react to that id:
 * success sends a refresh broadcast with the stored house id and then shows a success tip, and a
 * failure shows the server's error message. onBefore and onAfter switch the view's progress state
 * on and off.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IValidateErrorView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IValidateErrorPresenter;

/**
 * 描述：身份认证失败之提交一级页面
 */
public class ValidateErrorPresenter extends BasePresenterCompl implements IValidateErrorPresenter {
    private IValidateErrorView iValidateErrorView;

    public ValidateErrorPresenter(IValidateErrorView iValidateErrorView) {
        this.iValidateErrorView = iValidateErrorView;
    }

    @Override
    public void showErrorMsg(int what, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(1000)
    private String create_ownerApply = "/property/customerApply/createOwnerApply";

    @Override
    public void submit(String houseId, String phone, String realName, String remarks) {
        // Stored before the request goes out because onCall only receives the response but needs
        // the house id for the broadcast. Each call overwrites it, so a response always reads the
        // id stored last.
        this.houseId = houseId;
        Parameter p = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(p);
        p.addBodyParameter("houseId",houseId);
        p.addBodyParameter("realName",realName);
        p.addBodyParameter("phone",phone);
        // The remarks argument is sent under the body key memo.
        p.addBodyParameter("memo",remarks);
        OKHttpImple.getInstance().execute(p);
    }

    private String houseId;
    @Override
    public <T> void onCall(ResponseBean<T> r) {
        super.onCall(r);
        // The house id is broadcast before the tip appears. The tip is shown with flag true here,
        // while onFalue passes false.
        if (r.getId() == 1000) {//提交
            //刷新
            this.iValidateErrorView.sendRefreshBroadCastReceiver(houseId);
            iValidateErrorView.showTipDialog("提交成功",true);
        }
    }
    @Override
    public void onFalue(int id, ErrorBean err) {
        super.onFalue(id, err);
        // A null error shows no dialog at all.
        if (err != null){
            iValidateErrorView.showTipDialog(err.getErrorMessage(),false);
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // This runs for every id, which is fine because this presenter issues only id 1000.
        iValidateErrorView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iValidateErrorView.onRequestEnd();
    }
}
