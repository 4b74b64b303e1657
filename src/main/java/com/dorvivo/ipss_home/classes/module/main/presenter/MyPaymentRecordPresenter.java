/*
 * Fetches the fee record list from /ele/app/feeList and gives it to an IMyPaymentRecordView.
 * initXrfreshView stores a SmartRefresh RefreshLayout and wires its pull-down gesture to
 * getFeeList, which posts request 2000076 through the shared OKHttpImple client. The overridden
 * callbacks handle each request: onBefore and onAfter bracket it with onRequestStart and
 * onRequestEnd, onCall turns the JSON body into DlczRecodBean rows, and onFalue reports errors.
 * Both onAfter and onFalue close the layout's refresh and load-more states once a layout has been
 * attached.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyPaymentRecordView;
import com.dorvivo.ipss_home.classes.module.main.bean.DlczRecodBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyPaymentRecordPresenter extends BasePresenterCompl  {

    private LinearLayout content;
    private Context context;
    /**
     * Null until initXrfreshView runs, which is why onFalue and onAfter check it before finishing
     * refresh and load-more.
     */
    RefreshLayout mRefreshLayout;
    private IMyPaymentRecordView mIMyPaymentRecordView;

    public MyPaymentRecordPresenter(IMyPaymentRecordView iMyPaymentRecordView, Context context, LinearLayout content) {
        mIMyPaymentRecordView = iMyPaymentRecordView;
        this.content = content;
        this.context = context;
    }
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Only the fee-list id 2000076 switches the view to its no-data state; empty results for
        // any other action id are ignored here.
        if (action==2000076) {
            mIMyPaymentRecordView.is_no_data(null);
        }
    }


    //下拉刷新，上拉加载
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getFeeList();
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

    /**
     * Must be called with the page's layout for pull-down to reload the list. Load-more is
     * enabled, but only a refresh listener is set, so only a refresh calls getFeeList.
     */
    public void initXrfreshView(RefreshLayout mAxrefreshView) {
        this.mRefreshLayout = mAxrefreshView;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getFeeList();
            }
        });
    }

    @Filter(MJFilter.class)
    @HttpRespon(String.class)
    @Method(AppBaseConfig.Method.POST)
    @Id(2000076)
    private String feeList= "/ele/app/feeList";//电费充值记录

    /**
     * 获取电费充值记录
     */
    public void getFeeList() {
        Parameter para = getParameter(2000076, this);
        AddRequestHeader.addHeaderParamer(para);
        OKHttpImple.getInstance().execute(para);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        String jsonStr = null;
        // The body must be a JSON array. For example, two objects in it yield two DlczRecodBean
        // rows passed to updateFeeList, while [] or a literal null gives is_no_data(null). A body
        // that StringUtil.isEmpty treats as empty leaves the view unchanged.
        if (onCall.getId()==2000076) {
            jsonStr = (String) onCall.getBean();
            if (!StringUtil.isEmpty(jsonStr)){
                Gson gson=new Gson();
                Type type=new TypeToken<ArrayList<DlczRecodBean>>(){
                }.getType();
                ArrayList<DlczRecodBean> dlczRecodBeans = gson.fromJson(jsonStr, type);
                if (dlczRecodBeans!=null&& dlczRecodBeans.size()>0){
                    mIMyPaymentRecordView.updateFeeList(dlczRecodBeans);
                }else{
                    mIMyPaymentRecordView.is_no_data(null);
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // When a layout is attached, both its refresh and load-more states are closed, whichever
        // gesture started the request.
        if (mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        // Error code 5 is not shown; the message of every other non-null error is passed to the
        // view.
        if (errorBean != null && errorBean.getErrorCode() != 5)
            mIMyPaymentRecordView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        mIMyPaymentRecordView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        if (mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        mIMyPaymentRecordView.onRequestEnd();
    }
}
