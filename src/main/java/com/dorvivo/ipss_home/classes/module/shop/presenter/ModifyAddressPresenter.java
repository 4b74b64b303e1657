/*
 * Sends an edited shipping address to the server as request 1000 and, when it succeeds, shows a
 * success message and closes the edit screen.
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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IModifyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IModifyAddressPresenter;

public class ModifyAddressPresenter extends BasePresenterCompl implements
        IModifyAddressPresenter {
    private IModifyAddressView iModifyAddressView;
    /**
     * Endpoint for request id 1000, the only request this presenter sends.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String editAddr_url = "/web/addrMgt/editAddrInfo";

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int id) {
    }




    public ModifyAddressPresenter(IModifyAddressView iModifyAddressView) {
        this.iModifyAddressView = iModifyAddressView;
    }

    @Override
    public void modifyAddr(String id, String contactName, String mobile, String zip, String provinces, String street, String address, String defaultAddr) {
        // Every field is sent as given, nulls included, with no checks here; the view is expected
        // to validate input before calling.
        Parameter parameter = this.getParameter(1000, this);
        parameter.addBodyParameter("id", id);
        parameter.addBodyParameter("contactName", contactName);
        parameter.addBodyParameter("mobile", mobile);
        parameter.addBodyParameter("zip", zip);
        parameter.addBodyParameter("provinces", provinces);
        parameter.addBodyParameter("street", street);
        parameter.addBodyParameter("address", address);
        parameter.addBodyParameter("defaultAddr", defaultAddr);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // Success needs no response body: any id-1000 callback shows the fixed message and then
        // calls back, so the text is shown before the screen closes.
        if (response.getId() == 1000) {
            iModifyAddressView.showErrorMsg("修改成功");
            iModifyAddressView.back();

        }

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            // Shows the server's error text through the same view method used for the success
            // text; a null errorBean shows nothing.
            iModifyAddressView.showErrorMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Every request is bracketed by onRequestStart here and onRequestEnd in onAfter.
        iModifyAddressView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iModifyAddressView.onRequestEnd();
    }
}
