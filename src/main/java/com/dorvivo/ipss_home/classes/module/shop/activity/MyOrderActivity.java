/*
 * Lists the user's orders behind a row of six status tabs. The selected tab index,
 * jumpStatePosition, starts from the "state" extra. initFragementView turns it into four filter
 * strings for MyOrderPresenter.init, and starting the XRefreshView then loads the matching orders
 * into content. Switching tabs re-initialises the filters and refreshes, and onResume refreshes
 * again. initFragementView calls the presenter, so initPresenterComple must have run before
 * initView reaches initData.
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.MyOrderPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class MyOrderActivity extends BaseActivity implements IMyOrderView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)

    private ImageView ivw_left;

    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    private List<String> tab_state_list;
    private List<String> tab_string_list;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    /**
     * Index into tab_string_list and the key initFragementView switches on; values 0 to 5 have a
     * filter set.
     */
    public int jumpStatePosition = 0;

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.content)
    private LinearLayout content;

    /**
     * Created in initPresenterComple; it is null until then, and initFragementView would fail on
     * it.
     */
    public IMyOrderPresenter mIMyOrderPresenter;

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // The new index must be stored before initFragementView reads it, and the filters must
            // be set before startRefresh requests data.
            jumpStatePosition = position;
            initFragementView();
            xrefresh.startRefresh();
        }

    };

    @Override
    public void initView() {
        tvw_title.setText("我的订单");
        initData();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            // getInt returns 0 for a missing key, so without a "state" extra the screen opens on
            // the "全部" (all) tab.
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
        // The label order must match the indices in initFragementView, for example index 3 "待收货"
        // maps to init("1", "", "", "1").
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
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);//初始化标签数据
        // Highlights the tab given by the extra; the next line sets the matching filters, because
        // this call alone does not set them.
        select_tag_view.setShowTab(jumpStatePosition);//默认当前tab
        initFragementView();
    }

    @Override
    protected  void onResume() {
        super.onResume();
        // Refreshes with whatever filters were last passed to the presenter, so returning to the
        // screen keeps the current tab.
        xrefresh.startRefresh();
    }

    @Override
    public void initPresenterComple() {
        mIMyOrderPresenter = new MyOrderPresenter(this);
        // The presenter receives content and xrefresh here and fills content with the loaded
        // orders.
        mIMyOrderPresenter.initXrfreshView(this,xrefresh,content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu:
                finish();
                break;

        }
    }

    private void initFragementView(){
        // Each tab sets one fixed combination of four strings, and empty strings are passed where
        // a tab does not filter on that position. An index outside 0 to 5 makes no call, so the
        // presenter keeps its previous filters.
        if (jumpStatePosition == 0) {
            mIMyOrderPresenter.init("", "", "", "");
        } else if (jumpStatePosition == 1) {
            mIMyOrderPresenter.init("", "0", "", "1");
        } else if (jumpStatePosition == 2) {
            mIMyOrderPresenter.init("0", "", "", "1");
        } else if (jumpStatePosition == 3) {
            mIMyOrderPresenter.init("1", "", "", "1");
        }else if (jumpStatePosition == 4) {
            // Tabs 4 and 5 pass the same first value "2" and differ only in the third and fourth
            // strings.
            mIMyOrderPresenter.init("2", "", "0", "1");
        }else if (jumpStatePosition == 5) {
            mIMyOrderPresenter.init("2", "", "1", "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<OrderBean.OrderListBean> data) {
        // A null or empty order list swaps content for the no_data text, and any non-empty list
        // swaps them back.
        if ((data!=null)&&(data.size()>0)){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
