/*
 * Loads the electricity meters linked to a binding id and unbinds them, reporting results to
 * IMyElectiView. Call setBindId first, because getEleList (request 2000077) and unbind (request
 * 2000074) add bindId only when it is non-empty. A pull-to-refresh on the RefreshLayout passed to
 * initXrfreshView reloads the list. onCall parses the list response from a JSON string with Gson.
 * Both onAfter and onFalue close the refresh and load-more indicators, so a finished or failed
 * request does not leave them running.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyElectiView;
import com.dorvivo.ipss_home.classes.module.main.bean.MeterBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 电表
 */
public class MyElectPresenter extends BasePresenterCompl {
    private IMyElectiView mIMyElectiView;
    private Context context;
    /**
     * List endpoint, request id 2000077. No response class is named, and onCall reads the body as
     * a String.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000077)
    @Method(AppBaseConfig.Method.POST)
    private String ELELIST_URL = "/ele/app/eleList";

    /**
     * Unbind endpoint, request id 2000074. Only success matters; the body is not read.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000074)
    @Method(AppBaseConfig.Method.POST)
    private String UNBIND_URL = "/ele/app/unbind";
    /**
     * Null until initXrfreshView runs, so onFalue and onAfter check it before finishing the
     * indicators.
     */
    RefreshLayout mRefreshLayout;
    /**
     * When this is null or empty, neither request sends a bindId body parameter.
     */
    private String bindId;
    private LinearLayout content;


    public MyElectPresenter(IMyElectiView iMyElectiView, Context context, LinearLayout content) {
        mIMyElectiView = iMyElectiView;
        this.content = content;
        this.context = context;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    @Override
    public void showErrorMsg(int requestCode, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int requestCode) {
        // Only request code 1000 switches the view to its empty state. Other codes are ignored
        // here.
        if (requestCode == 1000) {
            mIMyElectiView.is_no_data(null);
        }
    }

    public void initXrfreshView(RefreshLayout xRefreshView) {
        mRefreshLayout = xRefreshView;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getEleList();
            }

        });
    }

    /**
     * 查询关联的电表信息
     */
    public void getEleList() {
        Parameter parameter = getParameter(2000077, this);
        if (!StringUtil.isEmpty(bindId)) {
            parameter.addBodyParameter("bindId", bindId);
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 解绑定电表
     */
    public void unbind() {
        Parameter parameter = getParameter(2000074, this);
        if (!StringUtil.isEmpty(bindId)) {
            parameter.addBodyParameter("bindId", bindId);
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 2000077) {
            // The list response arrives as a raw JSON string. Gson parses it below into
            // ArrayList<MeterBean>, and the TypeToken keeps the element type, which plain generics
            // would lose to erasure.
            String bean = (String) response.getBean();
            Log.e("tag", bean);
            // An empty body does nothing at all. A body such as "[]" parses to zero meters and
            // shows the empty state instead.
            if (!StringUtil.isEmpty(bean)) {
                Gson gson = new Gson();
                Type typeToken = new TypeToken<ArrayList<MeterBean>>() {
                }.getType();
                ArrayList<MeterBean> array = gson.fromJson(bean, typeToken);
                if (array != null && array.size() > 0) {
                    mIMyElectiView.meterList(array);
                } else {
                    mIMyElectiView.is_no_data(null);
                }

            }
        } else if (response.getId() == 2000074) {
            // After unbinding, the view updates its account state. The meter list is not reloaded
            // here.
            mIMyElectiView.updateAccountState();
        }

    }

    @Override
    public void onFalue(int requestCode, ErrorBean error) {
        super.onFalue(requestCode, error);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (error != null) {
            // Error code 5 shows no message, and every other code shows its error text.
            if (error.getErrorCode() != 5)
                mIMyElectiView.showErroeMsg(error.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
        mIMyElectiView.onRequestStart();
    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        mIMyElectiView.onRequestEnd();
    }

    /**
     * Refresh behaviour for an XRefreshView: onRefresh reloads the meter list, and the other three
     * callbacks do nothing.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getEleList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
