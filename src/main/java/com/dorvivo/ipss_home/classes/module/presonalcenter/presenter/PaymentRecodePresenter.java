/*
 * Loads a user's payment records page by page for one bill type and draws them as inflated rows
 * inside a LinearLayout. The host calls initXrfreshView first, then loadData; pull-down resets cur
 * to 1, pull-up raises it, and both reuse the stored billType. Each request is tagged 1000, the
 * same number as the @Id on url_data, and its reply arrives in onCall. There, page 1 replaces
 * data_list and later pages append to it, and then every row is rebuilt. onFalue rolls cur back on
 * failure, and onAfter ends whichever refresh gesture was running.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPaymentRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPaymentRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentRecodePresenter extends BasePresenterCompl implements IPaymentRecodePresenter {
    private IPaymentRecodeView iPaymentRecodeView;
    /**
     * Request 1000 is a POST to this path; loadData, onCall and onFalue all use that same id to
     * match it.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/property/fee/feeReceivedApp/appGetFeeReceivedList";
    private XRefreshView xRefreshView;   //刷新布局
    /**
     * Page number, starting at 1, sent as "cur". A value of 1 means the list is being replaced
     * rather than extended, which onCall and showEmptyView both test.
     */
    private int cur = 1; //当前页数
    /**
     * Kept from the last loadData call so the refresh listener can repeat the query without the
     * view passing it again.
     */
    private String billType;  //账单类型
    private Context context;
    private LinearLayout content;
    /**
     * Every record shown so far across pages: replaced on page 1 and appended to on later pages.
     */
    private ArrayList<PaymentRecodeBean> data_list = new ArrayList<>(); //数据集合

    public PaymentRecodePresenter(IPaymentRecodeView iPaymentRecodeView, Context context, LinearLayout content) {
        this.iPaymentRecodeView = iPaymentRecodeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
        // Only an empty first page switches the screen to the empty state; an empty later page
        // leaves the rows already shown.
        if (cur == 1) {
            iPaymentRecodeView.isEmptyView(null);
        }
    }

    /**
     * 初始化下拉刷新布局
     *
     * @param xRefreshView
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // Auto load-more is off, so onLoadMore runs only from the user's pull-up gesture.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * 按账单类型分页加载记录
     *
     * @param billType
     */
    @Override
    public void loadData(String billType) {
        this.billType = billType;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("billType", billType);
        parameter.addBodyParameter("cur", cur + "");
        // Fixed page size of 10, sorted in descending order.
        parameter.addBodyParameter("size", 10 + "");
        parameter.addBodyParameter("orderByType", "desc");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            // The reply's "dataList" array is mapped by Gson onto PaymentRecodeBean items; an
            // empty reply body changes nothing on screen.
            if (onCall.getId() == 1000) {
                String str = ((String) onCall.getBean());

                if (!StringUtil.isEmpty(str)) {
                    JSONObject result = new JSONObject(str);
                    JSONArray jsonArray = result.optJSONArray("dataList");
                    Gson gson = new Gson();
                    ArrayList<PaymentRecodeBean> list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PaymentRecodeBean>>() {
                    }.getType());
                    if (list != null) {
                        // Example: after two pages of 10, a pull-down sets cur to 1 and the new 10
                        // replace all 20; a third pull-up instead adds 10 to make 30.
                        if (cur == 1) {
                            updateData(list);
                        } else {
                            addData(list);
                        }
                    } else {
                        if (cur == 1) {
                            iPaymentRecodeView.isEmptyView(null);
                        }
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onFalue(int action, ErrorBean error) {
        super.onFalue(action, error);
        // Only the paging request's counter is stepped back, and never below 1, so a failed first
        // page keeps cur at 1.
        if (action == 1000 && cur > 1) {
            cur--;
        }
        if (error != null) {
            // Every error except code 5 is shown to the user as a message.
            if (error.getErrorCode() != 5) {
                iPaymentRecodeView.showErroeMsg(error.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iPaymentRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both stop calls are made because the presenter does not record which gesture started the
        // request. xRefreshView is used without a null check, so initXrfreshView has to run before
        // the first request finishes.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iPaymentRecodeView.onRequestEnd();
    }

    /**
     * 下拉刷新更新数据
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // Resetting to page 1 makes onCall replace data_list instead of appending.
            cur = 1;
            loadData(billType);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // cur is raised before the request is sent; onFalue steps it back when the request
            // fails, so the next pull-up asks for that page again.
            cur++;
            loadData(billType);

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    private void updateData(ArrayList<PaymentRecodeBean> data) {
        data_list = data;
        if (data_list != null) {
            initList(data_list);
        }
    }

    /**
     * Appends into the existing list, so data_list must already hold the earlier pages; then every
     * row is redrawn, not just the new ones.
     */
    private void addData(ArrayList<PaymentRecodeBean> data) {
        data_list.addAll(data);
        if (data_list != null) {
            initList(data_list);
        }
    }

    private void initList(ArrayList<PaymentRecodeBean> data) {
        // The whole layout is rebuilt from data on each call, so rows never duplicate. The list is
        // also passed to isEmptyView so the view can set its empty state from it.
        content.removeAllViews();
        iPaymentRecodeView.isEmptyView(data);
        for (int i = 0; i < data.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_record, null);
            ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);       //类型图片
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);         //缴费项目
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);     //交费状态
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);         //交费时间
            TextView type = (TextView) convertView.findViewById(R.id.type);               //标题
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);         //房屋名称
            TextView tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);         //金额
            TextView tv_pay_method = (TextView) convertView.findViewById(R.id.tv_pay_method);

            PaymentRecodeBean bean = data.get(i);
            tv_name.setText(bean.getFeeItemNames());
            // The amount is shown with the 元 suffix, so an amount of 120 appears as "120元".
            tv_cost.setText(bean.getAmount() + "元");
            tv_time.setText(bean.getPaymentDate());
            tv_pay_method.setText(bean.getMethodType());
            tv_type.setText(bean.getHouseName());
            content.addView(convertView);
        }
    }
}
