/*
 * Lists the user's repair records under six filter tabs. An incoming "state" extra picks both the
 * starting filter string tab_id and the tab shown as selected. Both a tab selection and every
 * onResume pass the current tab_id to presenter.refreshData. The presenter fills the content
 * container and reports back through is_no_data, showErroeMsg and the request start/end callbacks.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRepairRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报修记录
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class MyRepairRecodeActivity extends BaseActivity implements IMyRepairRecodeView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.id_title)
    private TextView tvw_title;//标题
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;

    private IMyRepairRecodePresenter mPresenter;

    /**
     * The filter string sent to refreshData; "-1" matches the first tab's entry and is kept when
     * no known state arrives.
     */
    public String tab_id = "-1";
    /**
     * tab_state_list and tab_str_list are parallel: the filter at each index belongs to the label
     * at the same index.
     */
    private List<String> tab_state_list;
    private List<String> tab_str_list;

    @Override
    public void initPresenterComple() {
        mPresenter = new MyRepairRecodePresenter(this, this, content);
        mPresenter.initXrfreshView(xRefreshView);
    }

    @Override
    public void initView() {
        tvw_title.setText("报修记录");
        initData();
    }

    private void initData() {
        // Stays 0 without extras, and Bundle.getInt also returns 0 for a missing key, so both
        // cases select the first tab.
        int state = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            state = bundle.getInt("state");
            // The int is compared as text. For example, state 2 becomes "2" and sets tab_id to
            // "1,2,3,8". Values other than 1 to 4 leave tab_id at "-1".
            if ("1".equals(state + "")) {
                tab_id = "0";
            } else if ("2".equals(state + "")) {
                tab_id = "1,2,3,8";
            } else if ("3".equals(state + "")) {
                tab_id = "5";
            } else if ("4".equals(state + "")) {
                tab_id = "6,7,4";
            }
        }
        // Double-brace initialisation creates an anonymous ArrayList subclass filled in its
        // instance initializer.
        tab_state_list = new ArrayList<String>() {
            {
                add("-1");
                add("0");
                add("1,2,3,8");
                add("5");
                add("89");
                add("6,7,99");
            }
        };
        tab_str_list = new ArrayList<String>() {
            {
                add("全部");
                add("待受理");
                add("处理中");
                add("待评价");
                add("已撤销");
                add("已完成");
            }
        };
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        // Six visible tabs, matching the six labels passed to initView next.
        select_tag_view.setTabNumShow(6);
        select_tag_view.initView(tab_str_list);
        // The tab index is the raw state for 1 to 3 and 0 ("全部"); state 4 (completed) selects tab 5.
        select_tag_view.setShowTab(state == 4 ? 5 : state);
    }


    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // The tab position indexes the filter list directly; for example, position 3 yields
            // "5". The list reloads immediately with the new filter.
            tab_id = tab_state_list.get(position);
            mPresenter.refreshData(tab_id);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current tab_id, so the chosen filter survives leaving and returning.
        // This needs mPresenter to be set by initPresenterComple before the first resume.
        mPresenter.refreshData(tab_id);
    }


    @Override
    public void onLick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void is_no_data(List<MyRepairRecodeBean> list) {
        // A null list and an empty list both show the no-data text and hide the content.
        if (null != list && list.size() > 0) {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String erroeMsg) {
        ToastUtil.show(MyRepairRecodeActivity.this, erroeMsg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(MyRepairRecodeActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(MyRepairRecodeActivity.this);
    }
}
