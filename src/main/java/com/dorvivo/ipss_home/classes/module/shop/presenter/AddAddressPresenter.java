/*
 * Adds and deletes delivery addresses over HTTP POST and reports the results to the view. addAddr
 * and del each build a request with getParameter, using an action number that matches an annotated
 * URL field (1000 to add, 1001 to delete). Each then adds the shared headers and hands the request
 * to the OKHttpImple singleton. The response arrives in onCall, which branches on that number,
 * while onBefore and onAfter wrap every request in the view's start and end calls and onFalue
 * shows error text. del leaves its address id in a field that onCall reads once the reply comes
 * back.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddAddressPresenter;

public class AddAddressPresenter extends BasePresenterCompl implements IAddAddressPresenter {
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String addAddr = "/web/addrMgt/addAddrInfo";
    /**
     * Delete endpoint, action 1001, used by del.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String delAddr_url = "/web/addrMgt/deleteAddrInfo";


    private IAddAddressView iAddAddressView;
    /**
     * Address id from the latest del call, read in onCall; a second del sent before the first
     * reply replaces it.
     */
    private String id;

    public AddAddressPresenter(IAddAddressView iAddAddressView) {
        this.iAddAddressView = iAddAddressView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void del(String id) {
        // Saved so that onCall can compare the deleted id with the locally stored default address.
        this.id=id;
        Parameter parameter=getParameter(1001,this);
        parameter.addBodyParameter("addressId",id);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void addAddr(String name, String tel, String zipcode, String province_city_area, String detailedAddress, String status) {
        Parameter parameter=getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);

        parameter.addBodyParameter("contactName",name);
        parameter.addBodyParameter("mobile",tel);
        parameter.addBodyParameter("zip",zipcode);
        parameter.addBodyParameter("provinces",province_city_area);
        parameter.addBodyParameter("street",detailedAddress);
        parameter.addBodyParameter("address",status);
        // Every address sent from here is marked as default, and the status argument goes into the
        // address field.
        parameter.addBodyParameter("isDefault","true");
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Delete reply: confirm, drop the stored default if it was this address, then leave the
        // screen.
        if(onCall.getId()==1001){
            iAddAddressView.showErrorMsg("删除成功");
            AddressBean addressBean= SharedPrefrenceUtil.getDefaultAddress();
            // the deleted address was the stored default one, so forget it
            if(addressBean!=null&&addressBean.getId().equals(id)){
                // commit writes synchronously, so the stored default is gone before back() closes
                // the screen.
                MApplication.sharedPreferences.edit().remove("sp_addrinfo").commit();
            }
            iAddAddressView.back();
        }else if(onCall.getId()==1000){
            iAddAddressView.showErrorMsg("添加地址成功");
            iAddAddressView.back();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A null errorBean shows nothing, but the base handling above still runs.
        if(errorBean!=null){
            iAddAddressView.showErrorMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Called for both actions, so the view's progress state covers adding and deleting alike.
        iAddAddressView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iAddAddressView.onRequestEnd();
    }

}
