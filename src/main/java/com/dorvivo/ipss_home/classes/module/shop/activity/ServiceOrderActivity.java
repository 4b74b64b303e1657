/*
 * Shows a service order list filtered by one of six status tabs, loaded with pull-to-refresh
 * through ServiceOrderPresenter. The starting tab comes from the "state" extra of the launching
 * intent. Choosing a tab or resuming the screen first resets the presenter's query through
 * initFragementView and then starts a refresh on xrefresh. The presenter reports back through the
 * IServiceOrderView callbacks: messages become toasts, request start and end show and cancel a
 * progress dialog, and showEmptyView swaps the content list for the no_data text.
 * initFragementView dereferences mServiceOrderPresenter, so initPresenterComple must have run
 * before initView.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IServiceOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ServiceOrderPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 服务订单
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class ServiceOrderActivity extends BaseActivity implements IServiceOrderView {

    /**
     * Back button in the title bar; onClick matches its id and finishes the activity.
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;


    /**
     * Pull-to-refresh container handed to the presenter together with content; each load here is
     * triggered by calling startRefresh on it.
     */
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;

    //订单列表

    public ServiceOrderPresenter mServiceOrderPresenter;
    
    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * 选中的位置
     */
    public int jumpStatePosition = 0;

    /**
     * 导航标签
     */
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    private List<String> tab_state_list;
    /**
     * Labels for the six tabs; the index in this list is the position that onTabSelect receives
     * and that initFragementView maps to a query.
     */
    private List<String> tab_string_list;


    /**
     * 标签选择监听
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        // The query is reset before startRefresh so the refresh loads with the new tab's filter;
        // swapping the two calls would reload with the previous filter.
        @Override
        public void onTabSelect(int position) {
            jumpStatePosition = position;
            initFragementView();
            xrefresh.startRefresh();
        }
    };

    @Override
    public void initView() {
        tvw_title.setText("服务订单");
        initData();
    }

    private void initData() {
        // Without extras the position stays 0, the first tab; Bundle.getInt also returns 0 when
        // the "state" key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jumpStatePosition = bundle.getInt("state");
        }
        tab_state_list = new ArrayList<String>() {
            {
                add("0");
                add("1");
                add("2");
                add("3");
                add("4");
                add("5");
            }
        };



        tab_string_list = new ArrayList<String>() {
            {
                add("全部");
                add("待付款");
                add("待发货");
                add("待收货");
                add("待评价");
                add("已完成");
            }
        };

        // The tab view is built from the labels and then shows the tab at jumpStatePosition; a
        // value outside 0 to 5 matches no branch in initFragementView.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
        select_tag_view.setShowTab(jumpStatePosition);

        // Only the query is set here; the first load is started by the startRefresh in onResume.
        initFragementView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is reloaded with the current tab's query
        // each time.
        xrefresh.startRefresh();
    }

    @Override
    public void initPresenterComple() {
        // The presenter is given xrefresh and content here and fills content with the loaded
        // orders.
        mServiceOrderPresenter = new ServiceOrderPresenter(this);
        mServiceOrderPresenter.initXrfreshView(this,xrefresh,content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    /**
     * 按选中的标签设置订单查询条件
     */
    private void initFragementView() {
        // Each tab position maps to a fixed set of four arguments for init; for example tab 4
        // passes "2","","0","1" and tab 0 passes four empty strings. Any other position leaves the
        // presenter's previous query as it was.
        if(jumpStatePosition==0){
            mServiceOrderPresenter.init("","","","");
        }else if(jumpStatePosition==1){
            mServiceOrderPresenter.init("","0","","1");
        }else if(jumpStatePosition==2){
            mServiceOrderPresenter.init("0","","","1");
        }else if(jumpStatePosition==3){
            mServiceOrderPresenter.init("1","","","1");

        }else if(jumpStatePosition==4){
            mServiceOrderPresenter.init("2","","0","1");
        }else if(jumpStatePosition==5){
            mServiceOrderPresenter.init("2","","1","");
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            event.getAction();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        // Shows the loading animation dialog with the text "please wait" while a request runs;
        // onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading, true,"请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> list) {
        // A null or empty list hides the content area and shows the no_data text instead.
        if(list!=null&&list.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
