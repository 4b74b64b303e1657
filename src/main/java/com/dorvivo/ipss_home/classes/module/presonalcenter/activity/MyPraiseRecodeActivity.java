/*
 * Lists the user's praise submissions filtered by processing status, with a tab bar and a
 * refreshable list that MyPriseRecodePresenter fills. Two parallel lists pair each tab label with
 * the status filter sent to the presenter. The state field holds the selected index, so onResume
 * reloads the same tab. The launching intent may preselect a tab through the "state" extra.
 * initView uses the presenter, so initPresenterComple must run before it.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyPriseRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyPriseRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class MyPraiseRecodeActivity extends BaseActivity implements IMyPriseRecodeView {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.no_data)
    private TextView no_data;


    private MyPriseRecodePresenter mPresenter;


    /**
     * Tab labels; index i matches index i of tab_state_list.
     */
    private List<String> tab_str_list;
    /**
     * Filter string for each tab: "-1" for all, then "0", "1,2", "3" and "4". For example, tab 2
     * ("in progress") sends "1,2", so one tab can cover two codes.
     */
    private List<String> tab_state_list;
    /**
     * Index into both tab lists, from 0 to 4. A value outside that range makes tab_state_list.get
     * throw in onResume.
     */
    int state=0;

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int i) {
            // Old rows are cleared before the refresh, so rows from the previous filter never mix
            // with the new ones.
            content.removeAllViews();
            String tab_id = tab_state_list.get(i);
            state=i;
            mPresenter.refreshData(tab_id);
        }
    };

    @Override
    public void initPresenterComple() {
        mPresenter = new MyPriseRecodePresenter(this, this, content);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("表扬记录");
        // Needs mPresenter, which exists only after initPresenterComple.
        mPresenter.initXrfreshView(xRefreshView);
        initData();
    }

    private void initData() {
        Bundle bundle= getIntent().getExtras();
        if (bundle!=null){
            // Bundle.getInt returns 0 when the key is missing, so the "All" tab is the default.
            state=bundle.getInt("state");
        }
        tab_str_list = new ArrayList<String>() {
            {
                add("全部");
                add("待受理");
                add("处理中");
                add("待回访");
                add("已完成");
            }
        };
        tab_state_list = new ArrayList<String>() {
            {
                add("-1");
                add("0");
                add("1,2");
                add("3");
                add("4");
            }
        };
        // Five tabs are shown, matching the five labels added above.
        select_tag_view.setTabNumShow(5);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setShowTab(state);
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the currently selected tab on every resume; unlike a tab change, this does not
        // clear content.
        mPresenter.refreshData(tab_state_list.get(state));
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
           case R.id.id_title_menu:
               finish();
               break;
        }
    }



    /**
     * Null and empty lists both show the placeholder. Any list with 1 or more items shows content
     * and hides no_data.
     */
    @Override
    public void is_no_data(ArrayList<MyPraiseBean> list) {
        if (list!=null && list.size()>0){
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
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
