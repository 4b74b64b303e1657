/*
 * Creates or updates, loads and deletes invoice details for a screen behind ICreateVoiceView.
 * saveInvoice records the id it was given in a shared field. When the response for id 1000
 * arrives, onCall reads that field to choose between a create message and an update message. The
 * request body depends on invoiceType. A detail response (1001) is parsed into an InvoiceBean and
 * handed to initInvoice, and a delete (1002) reports success and navigates back. All three
 * requests carry the headers from AddRequestHeader.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ICreateVoiceView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ICreateVoicePresenter;

import java.lang.reflect.Type;

/**
 * 提交、查询和删除发票信息
 */
public class CreateVoicePresenter extends BasePresenterCompl implements ICreateVoicePresenter {
    public Context mContext;
    public ICreateVoiceView mICreateVoiceView;
    /**
     * Starts as "" so a save counts as a create until saveInvoice stores a non-empty id; onCall
     * reads whichever id the most recent save stored.
     */
    public String id = "";

    /**
     * 提交发票信息
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String save_invoiceInfo = "/property/invoiceInfo/app/save";

    /**
     * 获取发票信息详情
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(value = AppBaseConfig.Method.POST)
    private String get_invoiceInfo_detail = "/property/invoiceInfo/app/get";

    /**
     * 删除发票信息
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1002)
    @Method(value = AppBaseConfig.Method.POST)
    private String delete_invoiceInfo = "/property/invoiceInfo/app/delete";

    public CreateVoicePresenter(Context mContext, ICreateVoiceView iCreateVoiceView) {
        this.mContext = mContext;
        mICreateVoiceView = iCreateVoiceView;
    }

    /**
     * Left empty, and onFalue only calls super, so failures produce no message from this class.
     */
    @Override
    public void showErrorMsg(int id, ErrorBean error) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * invoiceCompanyName is used only for type "0" and invoiceCompanyNameEmpty only for type "1";
     * type and company are sent only for type "0".
     */
    @Override
    public void saveInvoice(String id, String invoiceType, String type, String invoiceCompanyName, String invoiceCompanyNameEmpty, String invoiceCompanyNumber,
                            String invoiceRegisterAddress, String invoiceRegisterNumber, String bank, String registBankCount,
                            String accepter, String address, String phone, String classify, String company, String status) {

        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);

        // Stored before the request is sent, because the response handler for 1000 has no other
        // way to tell a create from an update.
        this.id = id;

        // An empty or null id omits the id field, so the server receives a record with no id.
        if (!StringUtil.isEmpty(id)) {
            parameter.addBodyParameter("id", id);
        }

        // These six fields are sent for every invoice type.
        parameter.addBodyParameter("invoiceType", invoiceType);//发票类型
        parameter.addBodyParameter("recipientName", accepter);//收件人名称
        parameter.addBodyParameter("recipientAddress", address);//收件人地址
        parameter.addBodyParameter("recipientMobile", phone);//收件人联系电话
        parameter.addBodyParameter("contentType", classify);
        parameter.addBodyParameter("status", status);

        // Type "0" adds invoiceObj, content and unitName. Type "1" adds unitName and the tax and
        // bank fields. Any other value sends only the common fields.
        if ("0".equals(invoiceType)) {
            parameter.addBodyParameter("invoiceObj", type);//发票主体
            parameter.addBodyParameter("content", company);//发票内容

            parameter.addBodyParameter("unitName", invoiceCompanyName);//单位名称
        }

        if ("1".equals(invoiceType)) {
            parameter.addBodyParameter("unitName", invoiceCompanyNameEmpty);//单位名称
            parameter.addBodyParameter("taxpayerCode", invoiceCompanyNumber);//纳税人识别号
            parameter.addBodyParameter("registeredAddress", invoiceRegisterAddress);//注册地址
            parameter.addBodyParameter("registeredPhone", invoiceRegisterNumber);//注册电话
            // bankAccount is filled from bank and bankName from registBankCount, as the parameters
            // stand.
            parameter.addBodyParameter("bankAccount", bank);//银行账号
            parameter.addBodyParameter("bankName", registBankCount);//开户银行
        }

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getInvoiceDetail(String id) {
        // 1001 is the @Id of the detail path, matching the branch in onCall.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);

        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void deleteInvoice(String id) {
        // 1002 is the @Id of the delete path, and its success branch shows a message and closes
        // the screen.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);

        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Only delegates to the base class, so this presenter shows no loading state of its own.
     */
    @Override
    public void onBefore(int id) {
        super.onBefore(id);

    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        if (bean.getId() == 1000) {
            // With id "" the response shows "提交成功"; with id "5" it shows "修改成功". Both then call
            // back().
            if (StringUtil.isEmpty(id)) {
                mICreateVoiceView.showErroeMsg("提交成功");
                mICreateVoiceView.back();
            } else {
                mICreateVoiceView.showErroeMsg("修改成功");
                mICreateVoiceView.back();
            }

        } else if (bean.getId() == 1001) {
            // The payload is cast to String; an empty body, or one Gson maps to null, leaves the
            // view untouched.
            String json = (String) bean.getBean();
            if (!StringUtil.isEmpty(json)) {
                Gson gson = new Gson();
                Type type = new TypeToken<InvoiceBean>() {
                }.getType();
                InvoiceBean invoiceBean = gson.fromJson(json, type);

                if (invoiceBean != null) {
                    mICreateVoiceView.initInvoice(invoiceBean);
                }
            }

        } else if (bean.getId() == 1002) {
            mICreateVoiceView.showErroeMsg("删除成功");
            mICreateVoiceView.back();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);

    }

    /**
     * Only delegates to the base class; no view cleanup happens here after any request.
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);

    }
}
