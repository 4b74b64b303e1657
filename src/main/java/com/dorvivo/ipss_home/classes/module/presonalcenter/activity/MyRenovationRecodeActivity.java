/*
 * Shows the user's list of renovation applications. The presenter gets this activity as both
 * context and view callback, plus the content container to fill, and it drives the XRefreshView.
 * Each onResume starts a refresh, so the list reloads whenever the screen comes back into view.
 * The presenter reports back through is_no_data, which switches between the list and the empty
 * placeholder, and through showErroeMsg, onRequestStart and onRequestEnd, which show a toast and
 * open or close the progress dialog.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRenovationRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RenovationRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyRenovationRecodePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRenovationRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyRenovationRecodeActivity extends BaseActivity implements IMyRenovationRecodeView {

    /**
     * The title-bar back icon; its clicks reach onLick, which finishes the activity.
     */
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
    /**
     * Null until initPresenterComple runs; onResume does not use it directly, but the refresh it
     * starts depends on initXrfreshView having been called.
     */
    private IMyRenovationRecodePresenter iMyRenovationRecodePresenter;

    @Override
    public void initView() {
        tvw_title.setText("申请记录");
    }

    @Override
    public void initPresenterComple() {
        // The presenter fills the content container itself, so this activity only toggles that
        // container's visibility.
        iMyRenovationRecodePresenter = new MyRenovationRecodePresenter(this, this, content);
        iMyRenovationRecodePresenter.initXrfreshView(xRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh is started on every resume, including the first, so returning from a detail
        // screen reloads the list.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View v) {
        // Only the title menu id is handled; clicks on any other view are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void is_no_data(ArrayList<RenovationRecodeBean> list) {
        // A null list and an empty list both hide the content and show the no-data text.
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
        ToastUtil.show(MyRenovationRecodeActivity.this, erroeMsg);
    }

    @Override
    public void onRequestStart() {
        // Shown at the start of each request and closed by cancelDlg in onRequestEnd, so the
        // presenter must call the two as a pair.
        AlertDialogUtil.showProgressDlg(MyRenovationRecodeActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(MyRenovationRecodeActivity.this);
    }
}
