/*
 * Drives the parking payment search screen. It loads the plate numbers used before in the current
 * community and looks up the temporary parking fee for one plate. getCodeHistory sends GET request
 * 1000 with the community id, and the pull-to-refresh listener set up in initXrfreshView calls it
 * again. checkCode sends request 1001 with a plate number. onCall turns response 1000 into a list
 * of strings for the view, and response 1001 into a ParkingPayBean passed on to
 * ParkingPayActivity. initXrfreshView must run before any request finishes, because onAfter stops
 * the refresh view on every request.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPayActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPaymentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ParkingPayBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPaymentPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ParkingPaymentPresenter extends BasePresenterCompl implements IParkingPaymentPresenter {

    private IParkingPaymentView iParkingPaymentView;
    /**
     * Both endpoints are GET requests. Ids 1000 and 1001 tie each path to the id passed to
     * getParameter and tested in onCall and onFalue.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.GET)
    @Id(value = 1000)
    private String get_code_history = "/appCar/carCodes";
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Method(value = AppBaseConfig.Method.GET)
    @Id(value = 1001)
    private String get_payment_query = "/appCar/calculatingTempCost";

    /**
     * Set by initXrfreshView and used in onAfter to end the pull-refresh animation after each
     * request.
     */
    private XRefreshView xRefreshView;

    private Context context;

    public ParkingPaymentPresenter(IParkingPaymentView iParkingPaymentView, Context context) {
        this.iParkingPaymentView = iParkingPaymentView;
        this.context = context;
    }


    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // Expects a non-null errorBean, since its message is read directly.
        iParkingPaymentView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void initXrfreshView(XRefreshView xrefreshView) {
        this.xRefreshView = xrefreshView;
        // Only pull-down refresh is enabled, with load-more and auto load-more both turned off. Of
        // the listener callbacks, onRefresh is the one that does work.
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setPullLoadEnable(false);
        xrefreshView.setAutoLoadMore(false);
        xrefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * 获取历史记录车牌号
     */
    @Override
    public void getCodeHistory() {
        // loadCommunityInfo comes from the base presenter. When it returns null, the request is
        // still sent, just without communityId.
        CommunityBean communityBean = loadCommunityInfo();
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        if (communityBean != null) {
            parameter.addBodyParameter("communityId", communityBean.getId());
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void checkCode(String code) {
        Parameter parameter = getParameter(1001, this);
        // Here the body field is added before the headers, the reverse of getCodeHistory; both end
        // up on the same Parameter.
        parameter.addBodyParameter("plateNumber", code);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            // Gson needs a TypeToken to keep the generic element type. Response 1000 is expected
            // to be a JSON array of strings such as ["x","y"], which becomes a two-element list.
            Type stringlist = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> beanlist = new Gson().fromJson(onCall.getBean().toString(), stringlist);
            // Gson returns null for an empty body or a literal null, and in that case the view
            // gets an empty list.
            if (beanlist != null) {
                iParkingPaymentView.initList(beanlist);
            } else {
                iParkingPaymentView.initList(new ArrayList<String>());
            }
        } else if (onCall.getId() == 1001) {
            // The token resolves to ParkingPayBean itself, the same as passing
            // ParkingPayBean.class to fromJson.
            Type ParkingPayBeanList = new TypeToken<ParkingPayBean>() {
            }.getType();
            ParkingPayBean parkingPayBean = new Gson().fromJson(onCall.getBean().toString(), ParkingPayBeanList);
            if (parkingPayBean != null) {
                Intent intent = new Intent(context, ParkingPayActivity.class);
                Bundle bundle = new Bundle();
                // The bean is passed as a Serializable extra under the key "bean", so
                // ParkingPayActivity must read that same key.
                bundle.putSerializable("bean", parkingPayBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (null != errorBean) {
            // Only failures of the plate lookup (1001) are shown. A failed history load gets no
            // message beyond the base handling.
            if (action == 1001) {
                iParkingPaymentView.showErroeMsg(errorBean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iParkingPaymentView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs after both requests, so a checkCode call also stops the refresh header.
        // xRefreshView stays null until initXrfreshView has been called.
        xRefreshView.stopRefresh();
        iParkingPaymentView.onRequestEnd();
    }


    /**
     * A pull-down reloads the plate history through getCodeHistory; the other callbacks do
     * nothing.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getCodeHistory();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }
    };
    /**
     * Maps a numeric code string to a Chinese failure reason; for example "2" gives the
     * no-payment-needed text. Any code not listed, such as "8" or "9", returns an empty string,
     * and str must not be null, because a switch on a null String throws NullPointerException.
     */
    private String getResult(String str) {
        String errorReason = "";
        switch (str) {
            case "1":
                errorReason = "找不到入场记录";
                break;
            case "2":
                errorReason = "不需要缴费";
                break;
            case "3":
                errorReason = "不支持手机缴费";
                break;
            case "4":
                errorReason = "代理网络异常";
                break;
            case "5":
                errorReason = "其他异常";
                break;
            case "6":
                errorReason = "非临时卡";
                break;
            case "7":
                errorReason = "找不到卡片";
                break;
            case "10":
                errorReason = "重复缴费";
                break;
            case "11":
                errorReason = "金额不对";
                break;
            case "12":
                errorReason = "订单失效";
                break;

        }
        return errorReason;
    }
}
