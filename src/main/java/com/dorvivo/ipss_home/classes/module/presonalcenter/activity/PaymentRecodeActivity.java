/*
 * Payment history screen with two tabs, property fees and prepayment records, each tied to a state
 * id ("1" and "3") that is passed to IPaymentRecodePresenter.loadData. The presenter fills the
 * content container and drives the pull-to-refresh view, then calls isEmptyView to swap between
 * the list and the no-data label. The starting tab comes from an optional "state" extra. The
 * current tab id is reloaded on every resume and whenever the user switches tabs.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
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
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPaymentRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PaymentRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PaymentRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPaymentRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class PaymentRecodeActivity extends BaseActivity implements IPaymentRecodeView{
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.content)
    private LinearLayout content;
    private IPaymentRecodePresenter iPaymentRecodePresenter;
    /**
     * Tab ids in the same order as tab_str_list, so one tab position indexes both lists.
     */
    private List<String> tab_state_list;
    private List<String> tab_str_list;
    /**
     * Id of the selected tab sent to loadData; initData sets it from the starting tab.
     */
    private String tab_id="1";
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.no_data)
    private TextView no_data;
    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("缴费记录");
        initData();
    }

    @Override
    public void initPresenterComple() {
        iPaymentRecodePresenter=new PaymentRecodePresenter(this,this,content);
        // content and the refresh view are handed to the presenter, which renders the records
        // itself.
        iPaymentRecodePresenter.initXrfreshView(xRefreshView);
    }

    private void initData() {
        int state=0;
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // Missing extras keep state 0, the first tab; the value is used as a list index below,
            // so only 0 or 1 fits.
            state=bundle.getInt("state");
        }
        tab_state_list=new ArrayList<String>(){
            {
                add("1");
                add("3");
            }
        };
        tab_str_list=new ArrayList<String>(){
            {
                add("物业费");
                add("预缴记录");
            }
        };
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setTabNumShow(2);
        select_tag_view.setShowTab(state);
        // E.g. state 1 selects the second tab and gives tab_id "3".
        tab_id=tab_state_list.get(state);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back to the front, so records stay current after
        // leaving and returning.
        iPaymentRecodePresenter.loadData(tab_id);
    }
    private SelectTagView.OnTabSelectListener onTabSelectListener=new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            tab_id=tab_state_list.get(position);
            // Old rows are removed before loading so the two tabs' records do not mix.
            content.removeAllViews();
            iPaymentRecodePresenter.loadData(tab_id);
        }
    };

    @Override
    public void onLick(View view) {
        switch (view.getId()){
            case R.id.id_title_menu:
                finish();
                break;
        }
    }


    @Override
    public void isEmptyView(ArrayList<PaymentRecodeBean> list) {
        // A null or empty list hides the content and shows the no-data label.
        if(list!=null && list.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this,err);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
