/*
 * Shows the housekeeper contact list for the user's current community. Loading and row building
 * are left to ManagerPresenter, while this class handles the title, the back button, empty-state
 * switching, toasts and the progress dialog. initPresenterComple reads the community id, builds
 * the presenter around the content container and that id, and hands it the refresh layout.
 * onResume then asks the presenter for the list. The presenter answers through the IManagerView
 * callbacks, which switch between the content area and the no-data text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.community.bean.ConveniencePhoneBean;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IManagerView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ManagerPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IManagerPresenter;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list)
public class ManagerActivity extends BaseActivity implements IManagerView{
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    private String cid;//小区id
    @Id(R.id.no_data)
    private TextView no_data;

    private IManagerPresenter iManagerPresenter;
    /**
     * Nothing in this class changes this from 0, so the guard in onResume passes on every resume.
     */
    private int state = 0;

    @Override
    public void initView() {
        tvw_title.setText("联系管家");
        // The tag selector that comes with the shared list layout is hidden on this screen.
        select_tag_view.setVisibility(View.GONE);
        initData();
    }

    @Override
    public void initPresenterComple() {
        // With no stored community info, cid stays null and the presenter is built with a null id.
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null){
            cid = communityBean.getId();
        }
        iManagerPresenter = new ManagerPresenter(this,this,content, cid);
        iManagerPresenter.initXrfreshView(refreshLayout);
    }


    private void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and again each time the user comes back, reloading the list.
        // iManagerPresenter must already be set by initPresenterComple, or this call throws a
        // NullPointerException.
        if (state == 0){
            iManagerPresenter.getManageList();
        }
    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu){
            finish();
        }
    }

    @Override
    public void is_no_data(ArrayList<ChatManageBean> beans) {
        // A null or empty list shows no_data and hides content. For example, a list of three
        // managers hides no_data and shows content.
        if (beans != null && beans.size() > 0){
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void phone_no_data(ArrayList<ConveniencePhoneBean> conveniencePhoneBeans) {
        // Same toggle as is_no_data, but driven by the convenience phone list, using the same
        // no_data view and content area.
        if (conveniencePhoneBeans != null && conveniencePhoneBeans.size() > 0){
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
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
