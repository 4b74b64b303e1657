/*
 * Loads the filter options for the property fee popup window. loadData posts request 1000 with
 * only the standard headers. onCall expects the response to be a JSON array, converts it with Gson
 * into HouseMonPaymentListBean items, and passes the list to the view's update. onBefore and
 * onAfter bracket the request with the view's loading state. onCall does not check the response
 * id, so every response this presenter receives is treated as that array.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayForPropertyFilterPopwinView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayForPropertyFilterPopwinPresenter;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

/**
 * 物业费筛选布局Presenter
 */

public class PayForPropertyFilterPopwinPresenter extends BasePresenterCompl implements IPayForPropertyFilterPopwinPresenter {

    private IPayForPropertyFilterPopwinView iPayForPropertyFilterPopwinView;

    /**
     * Endpoint for request 1000, the only request this presenter sends.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.POST)
    @Id(value = 1000)
    private String load_data_url = "/property/fee/feeReceivedApp/appQueryFeeCondition";

    public PayForPropertyFilterPopwinPresenter(IPayForPropertyFilterPopwinView iPayForPropertyFilterPopwinView) {
        this.iPayForPropertyFilterPopwinView = iPayForPropertyFilterPopwinView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // Expects a non-null errorBean, since its message is read directly.
        iPayForPropertyFilterPopwinView.showErrmsg(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loadData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // The response bean must be a String, because this cast runs outside the try block and its
        // exception would not be caught below.
        String json_str = (String) onCall.getBean();
        try {
            // An empty body leaves the view untouched.
            if (!StringUtil.isEmpty(json_str)) {
                // Parsing into a JSONArray first means a body that is not an array throws
                // JSONException. The catch below absorbs it and the view is not updated. The array
                // is then serialised again as input for Gson.
                JSONArray jsonArray = new JSONArray(json_str);
                if (null != jsonArray) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HouseMonPaymentListBean>>() {
                    }.getType();
                    List<HouseMonPaymentListBean> list = gson.fromJson(jsonArray.toString(), type);
                    iPayForPropertyFilterPopwinView.update(list);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The view is told a request has started, with the flag true.
        iPayForPropertyFilterPopwinView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iPayForPropertyFilterPopwinView.onRequestEnd();
    }
}
