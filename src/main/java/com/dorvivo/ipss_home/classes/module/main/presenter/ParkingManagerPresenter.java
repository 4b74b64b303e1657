/*
 * Checks whether a community supports paying for temporary parking, then sends the user on or
 * tells them it is not supported. parkingEnable posts the community id as request 1000. onCall
 * gets the response, reads the boolean temQRcode from the JSON body, and either opens
 * ParkingPaymentActivity through the view or shows the not-supported message. The other callbacks
 * only defer to the base presenter or do nothing, so this class adds no error message of its own.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingManageView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingManagerPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingManagerPresenter extends BasePresenterCompl implements IParkingManagerPresenter {

    private IParkingManageView iParkingManageView;
    private Context context;
    /**
     * Endpoint path for the enable check. The id 1000 here is the same number parkingEnable passes
     * to getParameter and onCall tests for, so all three must change together.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(value = 1000)
    private String parkingEnable = "/comm/appInterface/parkingEnable";

    public ParkingManagerPresenter(Context context, IParkingManageView iParkingManageView) {
        this.context = context;
        this.iParkingManageView = iParkingManageView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            // Only the response to request 1000 is handled; any other id falls through untouched.
            if (onCall.getId() == 1000) {
                String obj = onCall.getBean().toString();
                if (!StringUtil.isEmpty(obj)) {
                    JSONObject jsonObject = new JSONObject(obj);
                    if (jsonObject != null) {
                        // optBoolean gives false when temQRcode is missing or not a boolean, so a
                        // body such as {} leads to the not-supported message instead of an
                        // exception.
                        boolean code = jsonObject.optBoolean("temQRcode");
                        if (code) {
                            iParkingManageView.goToActivity(ParkingPaymentActivity.class, null, true, false);
                        } else {
                            iParkingManageView.showMessage("该小区暂不支持临停缴费");
                        }
                    }
                }

            }
        } catch (JSONException e) {
            // A body that is not a JSON object ends up here after logging, and the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void parkingEnable(String communityId) {
        // The headers go onto the Parameter before the communityId body field. The result comes
        // back through onBefore, onCall and onAfter of this presenter.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }
}
