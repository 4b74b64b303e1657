/*
 * Drives the parking lease-or-sale publishing screen: it fetches a tip document when built, loads
 * the form's starting data for a house, and uploads the finished listing with its photos. Each
 * request is built with getParameter and a numeric id, gets common headers from AddRequestHeader,
 * and is sent through the shared OKHttpImple instance. Results come back through onCall, onBefore
 * and onAfter, which branch on that same id and push data into the IReleaseParkingView. The ids
 * 1000, 1001 and 1002 match the @Id values on create_data, save_lease and get_tip, so a new
 * request needs its own id and its own branch in onCall.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Dialog;
import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseParkingView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseParkingPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class ReleaseParkingPresenter extends BasePresenterCompl implements IReleaseParkingPresenter {
    private IReleaseParkingView iReleaseParkingView;
    private Dialog showAreaDialog,
            showPriceDialog,
            showFreeDialog;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String create_data = "/asset/app/appGetCreateData";//获取创建租售发布信息


    /**
     * Declared with the UPLOAD method, which pairs with saveLease sending through
     * executeUploadFile rather than execute.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String save_lease = "/asset/app/appSaveLease";//保存租售信息


    /**
     * Unlike the other two endpoints, the response annotation names UrlBean, and onCall casts the
     * bean for id 1002 straight to UrlBean instead of parsing its string with Gson.
     */
    @Filter(MJFilter.class)
    @HttpRespon(UrlBean.class)
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_tip = "/comm/appInterface/doc";//获取接口提示文档

    private Context context;


    public ReleaseParkingPresenter(Context context, IReleaseParkingView iReleaseParkingView) {
        this.context = context;
        this.iReleaseParkingView = iReleaseParkingView;
        // The tip request starts as soon as the presenter is built, so the view must already be
        // able to take updateUrl and onRequestEnd when the constructor runs.
        getTip();
    }


    @Override
    public void showErrorMsg(int action, ErrorBean baseBean) {
        iReleaseParkingView.showMessage(baseBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }


    /**
     * 获取说明数据
     */
    private void getTip() {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("channelCode", "APP_ASSET");
        parameter.addBodyParameter("label", "XSGLXY");
        OKHttpImple.getInstance().execute(parameter);
    }


    /**
     * 创建租售发布文档,返回租售发布信息
     *
     * @param houseId
     */
    @Override
    public void createData(String houseId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        OKHttpImple.getInstance().execute(parameter);
    }


    /**
     * 保存租售信息
     */
    @Override
    public void saveLease(String houseId, String title, String customerPhone, String houseType, String grossArea,
                          String leaseStyle, String address, String rentAmount, String totalAmount, String memo, List<File> fileList, String depositType) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("title", title);
        parameter.addBodyParameter("customerPhone", customerPhone);
        parameter.addBodyParameter("houseType", houseType);
        parameter.addBodyParameter("grossArea", grossArea);
        parameter.addBodyParameter("address", address);
        parameter.addBodyParameter("leaseStyle", leaseStyle);
        //1表示出租
        if (leaseStyle.equals("1")) {
            parameter.addBodyParameter("rentAmount", rentAmount);
            parameter.addBodyParameter("depositType", depositType);
        }
        else {
            parameter.addBodyParameter("totalAmount", totalAmount);
        }
        parameter.addBodyParameter("memo", memo);
        // Passes fileList to be uploaded under the imageAttachments field name with a .jpg suffix,
        // alongside the body fields added above.
        OKHttpImple.getInstance().executeUploadFile("imageAttachments", ".jpg", fileList, parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        if (responseBean.getId() == 1000) {
            Type type = new TypeToken<ReleaseSellBean>() {
            }.getType();
            // The bean's toString output is parsed by Gson as a ReleaseSellBean, and a null result
            // is skipped so initData never receives null.
            ReleaseSellBean resourcesBean = new Gson().fromJson(responseBean.getBean().toString(), type);
            if (resourcesBean != null) {
                iReleaseParkingView.initData(resourcesBean);
            }
        } else if (responseBean.getId() == 1001) {
            // A successful save shows a confirmation message and then leaves the screen through
            // back().
            iReleaseParkingView.showMessage("发布成功");
            iReleaseParkingView.back();
        } else if (responseBean.getId() == 1002) {
            if (responseBean.getBean() != null) {
                UrlBean urlBean = (UrlBean) responseBean.getBean();
                iReleaseParkingView.updateUrl(urlBean);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The tip fetch started by the constructor runs without a loading indicator; only the
        // create and save requests show one.
        if (action != 1002) {
            iReleaseParkingView.onRequestStart(true);
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs for every id, including 1002, so onRequestEnd is also called after the silent tip
        // request that never called onRequestStart.
        iReleaseParkingView.onRequestEnd();
    }
}
