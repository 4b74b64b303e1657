/*
 * Lists the buildings of one community so the user can pick one. initPresenterComple reads the
 * community from the launching Intent and builds the presenter around the content container.
 * initView then hands the pull-to-refresh view to the presenter and starts the load with getLd.
 * The presenter fills content itself and reports back through isNoData, showMessage and the
 * request start and end callbacks, which drive the empty label, a toast and a progress dialog.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectBuildingView;
import com.dorvivo.ipss_home.classes.module.main.bean.LdBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.SelectBuildingPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectBuildingPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 选择楼栋: started with the community as "cid" and "cname"; a row opens SelectRoomActivity.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_select_building)
public class SelectBuildingActivity extends BaseActivity implements ISelectBuildingView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * Null until initPresenterComple runs, and initView calls it without a check, so the presenter
     * has to be built first.
     */
    private ISelectBuildingPresenter iSelectBuildingPresenter;

    @Override
    public void initPresenterComple() {
        String cid = "";
        String cname = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null for a missing key, replacing the "" default, and the
            // cast throws ClassCastException if the extra is not a String.
            cid = (String) bundle.getSerializable("cid");
            cname = (String) bundle.getSerializable("cname");
        }
        iSelectBuildingPresenter = new SelectBuildingPresenter(this, this, content, cid, cname);
    }

    @Override
    public void initView() {
        tvw_title.setText("选择楼栋");
        // The refresh view is handed over before getLd, so the presenter already holds it when the
        // first load starts.
        iSelectBuildingPresenter.initXrfreshView(xrefresh);
        iSelectBuildingPresenter.getLd();
    }

    @Override
    public void onLick(View view) {
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }

    @Override
    public void isNoData(ArrayList<LdBean> list) {
        // The empty label shows for a null or empty list: size 0 gives VISIBLE, size 3 gives GONE.
        no_data.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        // Runs the same way whatever the request outcome, so the dialog is always dismissed here.
        AlertDialogUtil.cancelDlg(this);
    }
}
