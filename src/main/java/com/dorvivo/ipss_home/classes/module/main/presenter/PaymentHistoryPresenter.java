/*
 * Loads the signed-in community's parking payment history and renders it as one inflated row per
 * record inside a LinearLayout supplied by the caller. getPaymentHistory sends request 1000.
 * onCall decodes the JSON array and routes it by page_no: page 1 replaces data_list through
 * updateData, and any later page appends through loadData. Both paths then rebuild the whole
 * container with initAppointList. The XRefreshView listener sets page_no before each request.
 * initXrfreshView must run before the first request finishes, because onAfter stops that view's
 * animations.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPaymentHistoryView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PaymentHistoryBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPaymentHistoryPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * Description: 缴费记录
 */

public class PaymentHistoryPresenter extends BasePresenterCompl implements IPaymentHistoryPresenter {

    private IPaymentHistoryView iPaymentHistoryView;
    //请求历史缴费记录
    @Filter({MJFilter.class})
    @Method(AppBaseConfig.Method.GET)
    @HttpRespon
    @Id(1000)
    private String get_code_history = "/appCar/feeList";
    //数据源
    private ArrayList<PaymentHistoryBean> data_list = new ArrayList<>();
    /**
     * Set only by initXrfreshView. onAfter dereferences it on every request, so it must be
     * assigned before any response arrives.
     */
    private XRefreshView xRefreshView;
    /**
     * Decides in onCall whether a response replaces or extends data_list. onRefresh resets it to 1
     * and onLoadMore increments it.
     */
    private int page_no = 1;
    private int page_size = 10;
    private LinearLayout content;
    private Context context;
    /**
     * content is the container whose children are rebuilt on each response. context is used for
     * inflating rows and for reading string resources.
     */
    public PaymentHistoryPresenter(IPaymentHistoryView iPaymentHistoryView, Context context, LinearLayout content) {
        this.iPaymentHistoryView = iPaymentHistoryView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // errorBean must not be null, because its message is read without a check.
        iPaymentHistoryView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getPaymentHistory() {
        // communityId is added only when loadCommunityInfo returns a community, so otherwise the
        // request goes out without it.
        CommunityBean communityBean = loadCommunityInfo();
        // Id 1000 ties this request to the get_code_history field and to the 1000 branch in
        // onCall.
        Parameter parameter = getParameter(1000, this);
        if (communityBean != null){
            parameter.addBodyParameter("communityId",communityBean.getId());
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 设置列表
     * @param xRefreshView
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Keeps the reference for onAfter. Pull-down refresh is enabled while pull-up and
        // automatic load-more are turned off, so the refresh gesture is the one this setup
        // enables.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            // The endpoint's @HttpRespon names no bean class, and the code casts the bean to the
            // raw response String, which it then parses itself.
            String json = (String) onCall.getBean();
            if (!StringUtil.isEmpty(json)) {
                Gson gson = new Gson();
                // The body is expected to be a JSON array. The TypeToken keeps the element type so
                // Gson builds PaymentHistoryBean objects rather than maps.
                ArrayList<PaymentHistoryBean> data = gson.fromJson(json, new TypeToken<ArrayList<PaymentHistoryBean>>() {}.getType());
                // Gson yields null for a literal JSON null, and that response is ignored, leaving
                // the current rows in place.
                if(null != data) {
                    // A first-page response replaces the list. Any later page is appended to what
                    // is already shown.
                    if (page_no == 1) {
                        updateData(data);
                    }else {
                        loadData(data);
                    }
                }

            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorMessage) {
        super.onFalue(id, errorMessage);
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iPaymentHistoryView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Both animations are stopped whatever the request id, because the same listener can start
        // either one. The view is then told the request has ended.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iPaymentHistoryView.onRequestEnd();
    }

    //刷新
    private void updateData(ArrayList<PaymentHistoryBean> list) {
        // Clearing first makes a refresh replace the old rows. An empty or null list leaves
        // data_list empty, and the container is rebuilt with no rows.
        data_list.clear();
        if (null != list && list.size() > 0) {
            data_list.addAll(list);
        }
        initAppointList(content,data_list);
    }

    //更多刷新
    private void loadData(ArrayList<PaymentHistoryBean> list) {
        // The new page is appended to the accumulated list, and the container is then redrawn from
        // the full data_list rather than only the new items.
        data_list.addAll(list);
        initAppointList(content,data_list);
    }

    //列表刷新/更多刷新监听
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            // The page is reset before the request so that onCall takes the replace path.
            page_no = 1;
            getPaymentHistory();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is incremented before the request so that onCall sees a page above 1 and
            // appends.
            page_no++;
            getPaymentHistory();

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * Rebuilds the container from nothing: it removes every child, hands the whole list to the
     * view's isNoData (even when it is empty), then inflates one item_payment_history row per bean
     * in list order.
     */
    private void initAppointList(LinearLayout content, ArrayList<PaymentHistoryBean> list) {
        content.removeAllViews();
        iPaymentHistoryView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_history, null);
            TextView tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);
            TextView tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_in_time = (TextView) convertView.findViewById(R.id.tv_in_time);
            TextView tv_out_time = (TextView) convertView.findViewById(R.id.tv_out_time);
            TextView tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            ImageView location = (ImageView) convertView.findViewById(R.id.location);

            PaymentHistoryBean bean=list.get(i);
            //车牌号
            tv_card_number.setText(bean.getCarCode());
            // 费用
            if(!StringUtil.isEmpty(bean.getAmount())){
                // The amount must parse as a double, because Double.valueOf throws
                // NumberFormatException otherwise. The money symbol resource is prefixed to
                // ArithUtil.formate2's output.
                tv_cost.setText(context.getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(bean.getAmount())));
            }
            // 停车时长
            if(!StringUtil.isEmpty(bean.getDuration())){
                // The duration is a decimal count of milliseconds. For example, 90061000 gives day
                // 90061000/86400000 = 1. The remainder 3661000 gives hour 3661000/3600000 = 1. The
                // remainder 61000 gives min 61000/60000 = 1.
                long day = Long.parseLong(bean.getDuration())/1000/60/60/24;
                long hour = Long.parseLong(bean.getDuration())%(24*60*60*1000)/(60*60*1000);
                long min = Long.parseLong(bean.getDuration())%(24*60*60*1000)%(60*60*1000)/(60*1000);
                // Leading units that are zero are dropped, but minutes are always shown. That
                // example prints 1天1小时1分钟, and anything under a minute prints 0分钟.
                if (day > 0){
                    tv_time.setText(day + "天" + hour + "小时"+min+"分钟");
                }else if (hour > 0){
                    tv_time.setText(hour +  "小时"+min+"分钟");
                }else {
                    tv_time.setText(min+"分钟");
                }
            }
            // 入场时间
            tv_in_time.setText(bean.getInTime());
            // 出场时间
            tv_out_time.setText(bean.getOutTime());

            //  停车场名称
            if (!StringUtil.isEmpty(bean.getParkName())){
                // Both the name and its icon are shown only when a park name exists. Otherwise
                // both use GONE so the row takes no space for them.
                tv_location.setText(bean.getParkName());
                tv_location.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
            }else {
                location.setVisibility(View.GONE);
                tv_location.setVisibility(View.GONE);
            }



            // Rows are added in list order, so the screen order matches the server's array order.
            content.addView(convertView);
        }
    }

}
