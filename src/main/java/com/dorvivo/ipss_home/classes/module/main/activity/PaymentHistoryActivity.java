/*
 * Payment history screen: annotations bind the title bar, pull-to-refresh view, list container and
 * empty-state text, and the presenter is built once the framework reports it is ready. Every time
 * the screen resumes it starts a refresh. The view callbacks here show toasts, a loading dialog
 * and the empty state, and the title menu icon closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPaymentHistoryView;
import com.dorvivo.ipss_home.classes.module.main.bean.PaymentHistoryBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PaymentHistoryPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPaymentHistoryPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 缴费历史
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class PaymentHistoryActivity extends BaseActivity implements IPaymentHistoryView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    /**
     * Shown only when isNoData gets an empty or null list, always opposite to content.
     */
    @Id(R.id.no_data)
    TextView no_data;
    @Id(R.id.content)
    private LinearLayout content;
    private IPaymentHistoryPresenter iPaymentHistoryPresenter;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just first launch, so coming back to this screen reloads the
        // history.
        xrefresh.startRefresh();
    }

    @Override
    public void initView() {
        tvw_title.setText("缴费历史");
    }

    @Override
    public void initPresenterComple() {
        // The activity is passed twice, once as context and once as the view callback target,
        // along with the content layout.
        iPaymentHistoryPresenter = new PaymentHistoryPresenter(this,this,content);
        iPaymentHistoryPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this,mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading,true,"请稍后...",true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<PaymentHistoryBean> paymentHistoryBeens) {
        // A null list or a list of size 0 hides content and shows no_data; any list with at least
        // one item does the reverse.
        if (paymentHistoryBeens == null || paymentHistoryBeens.size() <= 0){
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else{
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLick(View v) {
        // Only the title menu id is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
