/*
 * Lists people linked to the user's houses, split into a family tab and a tenant tab, in a
 * refreshable list that MyRelationshipPresenter fills. The selected tab's code is kept in tab_id.
 * Both a tab change and onResume pass that code to getList, so returning to the screen reloads the
 * tab last chosen. The presenter reports results through is_no_data, which switches between the
 * list and a placeholder.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.module.main.bean.MyRelationshipBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRelationshipView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRelationshipPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRelationshipPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_old)
public class MyRelationshipActivity extends BaseActivity implements IMyRelationshipView {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    private IMyRelationshipPresenter iMyRelationshipPresenter;

    /**
     * Starts at "3" (family), and initData sets it again from index 0. After that it changes only
     * when the user selects a tab.
     */
    private String tab_id = "3";//3:家人2：租客
    private List<String> tab_str_list;
    /**
     * Code for each tab, in the same order as tab_str_list: "3" for family and "2" for tenant.
     */
    private List<String> tab_state_list;

    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int i) {
            tab_id = tab_state_list.get(i);
            // Content is not cleared here; the new code goes straight to getList.
            iMyRelationshipPresenter.getList(tab_id);
        }
    };

    @Override
    public void initView() {
        tvw_title.setText("我的关系");
        initData();
    }

    @Override
    public void initPresenterComple() {
        iMyRelationshipPresenter=new MyRelationshipPresenter(this,this,content);
        iMyRelationshipPresenter.initXrfreshView(xRefreshView);
    }

    private void initData() {
        tab_state_list = new ArrayList<String>() {
            {
                add("3");
                add("2");
            }
        };
        tab_str_list = new ArrayList<String>() {
            {
                add("家人");
                add("租客");
            }
        };
        // The listener is attached before initView builds the tabs.
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        // Passes 5 as the tab count to show, although only two labels follow.
        select_tag_view.setTabNumShow(5);
        select_tag_view.initView(tab_str_list);
        select_tag_view.setShowTab(0);

        // Always starts at index 0, matching setShowTab(0), so the screen opens on the family tab.
        int state=0;
        tab_id = tab_state_list.get(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whichever tab was last selected, on the first resume and on every later one.
        iMyRelationshipPresenter.getList(tab_id);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
           case R.id.id_title_menu:
               finish();
               break;
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    /**
     * Null and empty lists both hide content and show no_data; 1 or more items show the list.
     */
    @Override
    public void is_no_data(ArrayList<MyRelationshipBean> list) {
        if (list!=null && list.size()>0){
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        // Progress dialog for each request; onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
