/*
 * Shows the list of authorization records for the current community under the title "授权记录". The
 * presenter receives the list container, and the refresh view is configured with the community id
 * loaded from loadCommunityInfo. startRefresh then begins the first load straight away. Progress,
 * toast and empty-state callbacks work as in the other list screens: the dialog shows only when
 * requested, it is cancelled at every request end, and isNoData swaps the list and the no_data
 * label.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitorAuthorizationRecordView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.RecordBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.VisitorAuthorizationRecordPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitorAuthorizationRecordPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_visitor_authorization_recorde)
public class VisitorAuthorizationRecordActivity extends BaseActivity implements IVisitorAuthorizationRecordView {
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.id_over)
    private TextView idover;
    @Id(R.id.no_data)
    TextView no_data;
    IVisitorAuthorizationRecordPresenter iVisitorAuthorizationRecordPresenter;
    private CommunityBean communityBean;

    @Override
    public void initPresenterComple() {
        // The community is read once here, and its id is the only scope the presenter receives for
        // the records.
        communityBean = loadCommunityInfo();
        iVisitorAuthorizationRecordPresenter = new VisitorAuthorizationRecordPresenter(this, this, content);
        iVisitorAuthorizationRecordPresenter.initXrfreshView(xrefresh, communityBean.getId());
        // This is called after initXrfreshView, so the refresh starts on a view the presenter has
        // already set up.
        xrefresh.startRefresh();
    }

    @Override
    public void onLick(View view) {
        // id_over is declared with @Click but has no case here. Only the title menu closes the
        // screen.
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        tvw_title.setText("授权记录");

    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The dialog is shown only when the flag is true, while onRequestEnd cancels it in both
        // cases.
        if (isShowDialog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDialog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<RecordBean> list) {
        // A null list and an empty list both hide the content and show the no_data label.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void shareCode(final String imgPath) {
        final String timeNowStr = DateUtils.getCurrentTime();
        CommunityBean communityBean = loadCommunityInfo();
        final String userName = SharedPrefrenceUtil.getInfo(
                MApplication.sharedPreferences, "sp_currentUserName");
    }
}
