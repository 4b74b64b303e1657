/*
 * Binds a phone number to an electricity meter account and moves on to the meter page. bind posts
 * the phone under action 2000073. On a reply, onCall reads "id" and "code" from the response JSON,
 * starts MyElectiActivity with them and finishes the current screen, so the context must be an
 * Activity. onFalue treats error code 99 with the message "成功" as an unusable phone number and
 * clears the input; other errors show their own message.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MyElectiActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IDlczMain;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONObject;

/**
 * 电表绑定页面-presenter
 */

public class DlczMainPresenter extends BasePresenterCompl{

    /**
     * No response class is given; onCall reads the reply by parsing getBean().toString() as a JSON
     * object.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000073)
    @Method(AppBaseConfig.Method.POST)
    private String bind= "/ele/app/bind";

    private IDlczMain mIDlczPayment;
    private String methodType;
    private Context context;
    private IWXAPI iwxapi;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loginTimeOut(int action) {

    }

    public DlczMainPresenter(Context context, IDlczMain iDlczPayment) {
        this.mIDlczPayment = iDlczPayment;
        this.context = context;
    }

    /**
     * 绑定手机号获取电表ID
     * @param phone
     */
    public void bind(String phone){
        Parameter parameter = getParameter(2000073, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("phone", phone);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // A null bean or malformed JSON is caught and only printed, so the user stays on this
        // page.
        try {
            if (onCall.getId() == 2000073) {//电表绑定
                JSONObject obj = new JSONObject(onCall.getBean().toString());
                String id = obj.optString("id");
                // The next page opens only when the reply holds a non-empty id; otherwise nothing
                // happens and no message is shown.
                if(!StringUtil.isEmpty(id)){
                    Intent intent = new Intent(context,MyElectiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bindId", id);
                    bundle.putString("jfCode", obj.optString("code"));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (errorBean != null) {
            // A failure coded 99 whose message reads "成功" is replaced by a fixed prompt to bind a
            // valid phone, and the phone field is cleared.
            if (errorBean.getErrorCode()==99 && "成功".equals(errorBean.getErrorMessage())){
                mIDlczPayment.showMessage("请绑定有效手机号");
                mIDlczPayment.clearPhoneNo();
            }else if (!StringUtil.isEmpty(errorBean.getErrorMessage())){
                mIDlczPayment.showMessage(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The loading state is started here and ended in onAfter for every request.
        mIDlczPayment.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        mIDlczPayment.onRequestEnd();
    }
}
