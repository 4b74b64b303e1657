/*
 * Shows complaint records split into five status tabs, with a header link to praise records.
 * initData builds two parallel lists: the tab labels and the status filter each tab sends. state
 * holds the selected tab index; it is seeded from the intent extra "state", updated on each tab
 * tap and used again in onResume. The presenter owns the refresh view and fills content, while
 * this class only clears content and toggles the no-data label.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.graphics.Color;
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplaintBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyComplaintRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投诉页面
 */
@Layout(R.layout.activity_head_list_old)
@Head(R.layout.activity_head)
public class MyComplaintRecodeActivity extends BaseActivity implements IMyComplaintRecodeView{
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Click
    @Id(R.id.id_over)
    TextView id_over;
    /**
     * Labels and filter values are matched by index, so both lists must keep the same length and
     * order.
     */
    private List<String> tab_str_list;//选择条title
    private List<String> tab_state_list;
    private IMyComplaintRecodePresenter mPresenter;
    /**
     * An index into tab_state_list, not a status value: 2 means the tab that sends "1,2".
     */
    int state=0;
    @Override
    public void initPresenterComple() {
        mPresenter=new MyComplaintRecodePresenter(this,MyComplaintRecodeActivity.this,content);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("投诉记录");
        id_over.setText("表扬记录");
        id_over.setVisibility(View.VISIBLE);
        id_over.setTextColor(Color.parseColor("#333333"));
        // Uses mPresenter, so initPresenterComple must have run before initView.
        mPresenter.initXrfreshView(xRefreshView);
        initData();
    }
private void initData(){
    Bundle bundle = getIntent().getExtras();
    if(bundle!=null) {
        // getInt returns 0 when the key is missing, which selects the first tab; a value outside
        // 0..4 would make get(state) throw in onResume.
        state = bundle.getInt("state");
    }
    tab_str_list = new ArrayList<String>(){
        {
            add("全部");
            add("待受理");
            add("处理中");
            add("待回访");
            add("已完成");
        }
    };
    tab_state_list = new ArrayList<String>(){
        {
            add("-1");
            add("0");
            // This tab sends two statuses as one comma-separated string.
            add("1,2");
            add("3");
            add("4");
        }
    };
    select_tag_view.setTabNumShow(5);
    select_tag_view.initView(tab_str_list);
    // Selects the tab taken from the intent before the listener is attached.
    select_tag_view.setShowTab(state);
    select_tag_view.setOnTabSelectListener(onTabSelectListener);
}
    private SelectTagView.OnTabSelectListener onTabSelectListener=new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            // Cleared first so rows from the previous tab do not stay above the new results.
            content.removeAllViews();
            String tab_id=tab_state_list.get(position);
            // Remembered so onResume reloads the same tab.
            state=position;
            mPresenter.refreshData(tab_id);
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return, for example from a detail page; relies on initData having built
        // tab_state_list.
        mPresenter.refreshData(tab_state_list.get(state));
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()){
            case R.id.id_title_menu://返回
                finish();
                break;
            case R.id.id_over:
                startActivityDefault(MyPraiseRecodeActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void is_no_data(ArrayList<MyComplaintBean> complaintBeans) {
        // Null and empty lists both show the no-data label.
        if (complaintBeans != null && complaintBeans.size() > 0) {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
