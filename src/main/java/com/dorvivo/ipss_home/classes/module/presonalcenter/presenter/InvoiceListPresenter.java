/*
 * Loads the user's invoice list and renders it as rows inside a LinearLayout supplied by the
 * caller. initXrfreshView must run before any request completes, since onAfter stops refreshing on
 * the stored XRefreshView; a pull-down calls getInvoiceList, which sends request 1000. onCall
 * parses the JSON array into InvoiceBean objects and rebuilds every row. The method flag given to
 * the constructor decides whether tapping a row returns the invoice to the caller or opens its
 * detail page.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.google.gson.jpush.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.CreateVoiceActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoiceListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoiceListPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class InvoiceListPresenter extends BasePresenterCompl implements IInvoiceListPresenter {
    public Context mContext;
    public IInvoiceListActivityView iInvoiceListActivityView;
    private XRefreshView xRefreshView;
    /**
     * Container owned by the activity; its rows are replaced in full on each successful load.
     */
    private LinearLayout content;
    /**
     * "0" puts the list in pick mode, where a tap returns the chosen invoice through setResult;
     * any other value opens the detail page instead.
     */
    private String method;
    /**
     * 发票列表
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String get_invoiceInfo_list = "/property/invoiceInfo/app/list";


    /**
     * When method is "0", context must be the InvoiceListActivity itself, because the row click
     * casts it in order to set a result and finish.
     */
    public InvoiceListPresenter(
            Context context, IInvoiceListActivityView iInvoiceListActivityView, LinearLayout content, String method) {
        this.mContext = context;
        this.iInvoiceListActivityView = iInvoiceListActivityView;
        this.content = content;
        this.method = method;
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
        // Tells the view that a request has begun; it runs for every action, not only the list
        // request.
        iInvoiceListActivityView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both stop calls run after every request, so xRefreshView must already be set by
        // initXrfreshView or these calls throw.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iInvoiceListActivityView.onRequestEnd();
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A null ErrorBean shows nothing to the user.
        if (errorBean != null) {
            String msg = errorBean.getErrorMessage();
            iInvoiceListActivityView.showMessage(msg);
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        //发票列表
        if (responseBean.getId() == 1000) {
            String result_str = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(result_str)) {
                // The TypeToken keeps the generic element type so Gson builds InvoiceBean items
                // rather than maps; a JSON null gives null and leaves the current rows in place.
                Gson gson = new Gson();
                ArrayList<InvoiceBean> invoiceBeans =
                        gson.fromJson(result_str, new TypeToken<ArrayList<InvoiceBean>>() {
                        }.getType());
                if (invoiceBeans != null) {
                    createInvoiceListView(invoiceBeans);
                }
            }
        }
    }


    private void createInvoiceListView(ArrayList<InvoiceBean> list) {
        // Old rows are removed first so a reload replaces the list; for an empty list the
        // container stays blank and the view decides what empty state to show.
        content.removeAllViews();
        iInvoiceListActivityView.showEmptyView(list);
        for (int i = 0; i < list.size(); i++) {
            final InvoiceBean invoiceBean = list.get(i);
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice, null);
            TextView tv_invoice_type = (TextView) convertView.findViewById(R.id.tv_invoice_type);
            TextView tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            LinearLayout edt_ll = (LinearLayout) convertView.findViewById(R.id.edt_ll);
            // Only "0" and "1" get labels; any other value keeps the layout's default text, and a
            // null invoiceType throws here.
            if (invoiceBean.invoiceType.equals("0")) {
                tv_invoice_type.setText("普通发票");
            } else if (invoiceBean.invoiceType.equals("1")) {
                tv_invoice_type.setText("增值税发票");
            }
            tv_company.setText(invoiceBean.recipientName);
            tv_phone.setText(invoiceBean.recipientMobile);
            // The edit area opens CreateVoiceActivity with an empty type, whereas a tap elsewhere
            // on the row uses type "detail".
            edt_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CreateVoiceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", invoiceBean.id);
                    bundle.putString("type", "");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In pick mode the id and display name go back with result code 1002, and the
                    // list screen closes.
                    if ("0".equals(method)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", invoiceBean.id);
                        bundle.putString("name", invoiceBean.getTypeName());
                        intent.putExtras(bundle);
                        ((InvoiceListActivity) mContext).setResult(1002, intent);
                        ((InvoiceListActivity) mContext).finish();
                    } else {
                        Intent intent = new Intent(mContext, CreateVoiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", invoiceBean.id);
                        bundle.putString("type", "detail");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }
            });
            content.addView(convertView);
        }
    }


    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Only pull-to-refresh is enabled; the request sends no paging values, so load-more stays
        // off and onLoadMore does nothing.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
        // Auto refresh is off, so the first load has to be started by calling getInvoiceList
        // directly.
        xRefreshView.setAutoRefresh(false);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            getInvoiceList();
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

    @Override
    public void getInvoiceList() {
        // No query parameters are added; only the shared headers go with this GET request.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }
}
