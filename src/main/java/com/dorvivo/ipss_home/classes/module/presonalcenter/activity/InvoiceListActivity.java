/*
 * Shows the invoice screen: the title bar, a pull-to-refresh list area and an empty-data message,
 * with the loading and display work handed to InvoiceListPresenter. The launcher's "method" extra
 * decides whether a "no need" option and its info text appear; tapping that option closes the
 * screen with result code 1001. The presenter reports back through the IInvoiceListActivityView
 * callbacks for toasts, the progress dialog and the empty state. The list refreshes on every
 * onResume, so it is fetched again after returning from CreateVoiceActivity.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IInvoiceListActivityView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.InvoiceListPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IInvoiceListPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_invoice_list)
public class InvoiceListActivity extends BaseActivity implements IInvoiceListActivityView {
    /**
     * Created in initPresenterComple; null until then.
     */
    IInvoiceListPresenter iInvoiceListPresenter;

    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.no_data)
    private TextView no_data;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.submit)
    private Button submit;
    /**
     * Stays null when the Intent carries no extras or no "method" key; it is passed to the
     * presenter as is.
     */
    private String method;

    @Id(R.id.tv_invoice_info)
    private TextView tv_invoice_info;
    @Id(R.id.ll_no_need)
    @Click
    private LinearLayout ll_no_need;

    @Override
    public void initView() {
        tvw_title.setText("开票信息");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            method = bundle.getString("method");
        }
        // Written as "0".equals(method) so a null method takes the else branch and hides both
        // views without a NullPointerException.
        if ("0".equals(method)) {
            ll_no_need.setVisibility(View.VISIBLE);
            tv_invoice_info.setVisibility(View.VISIBLE);
        } else {
            ll_no_need.setVisibility(View.GONE);
            tv_invoice_info.setVisibility(View.GONE);
        }
        // The presenter gets the content container and the method value; initXrfreshView is then
        // given the refresh view that onResume drives.
        iInvoiceListPresenter = new InvoiceListPresenter(this, this, content, method);
        iInvoiceListPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.submit:
                Intent intent = new Intent(this, CreateVoiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_no_need:
                // Result code 1001 with a null data Intent is the only signal the caller gets that
                // no invoice is needed.
                setResult(1001, null);
                finish();
                break;
        }

    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The dialog is shown only when the flag is true, but onRequestEnd always calls cancelDlg,
        // so requests without a dialog still end that way.
        if (isShowDilalog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * 判断数据是否为空，显示数据空页面
     *
     * @param invoiceBeans
     */
    @Override
    public void showEmptyView(ArrayList<InvoiceBean> invoiceBeans) {
        // A null list and an empty list both show no_data and hide content.
        if (invoiceBeans != null && invoiceBeans.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first start and the return from
        // CreateVoiceActivity.
        xrefresh.startRefresh();

    }
}
