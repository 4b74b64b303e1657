/*
 * Lists the user's entrance-guard cards, with loading and row building handled by
 * MyEntranceGuardPresenter. initPresenterComple gives the presenter the content container and the
 * refresh view. It then turns on auto refresh, so the first load starts without a pull gesture.
 * The presenter calls back to show toasts, to open a progress dialog it may choose to skip, and to
 * switch between the card list and the no-data text.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyEntranceGuardView;
import com.dorvivo.ipss_home.classes.module.main.presenter.MyEntranceGuardPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMyEntranceGuardPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_my_entrance_guard)
public class MyEntranceGuardActivity extends BaseActivity implements IMyEntranceGuardView {
    IMyEntranceGuardPresenter iMyEntranceGuardPresenter;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.content)
    private LinearLayout content;


    @Id(R.id.no_data)
    TextView no_data;
    /**
     * Bound to the same title-menu id as ivw_left. onLick tells clicks apart by view id, so a
     * click on either field leads to finish.
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;

    @Override
    public void initPresenterComple() {
        iMyEntranceGuardPresenter = new MyEntranceGuardPresenter(this, this, content);
        iMyEntranceGuardPresenter.initXrfreshView(xrefresh);
        // Auto refresh is turned on only after initXrfreshView has given the view to the
        // presenter.
        xrefresh.setAutoRefresh(true);
    }

    @Override
    public void initView() {
        tvw_title.setText("我的门禁卡");
    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showMessage(String mess) {
        ToastUtil.show(this, mess);
    }

    @Override
    public void onRequestStart(boolean isShowLoad) {
        // When false, no dialog opens, but onRequestEnd still calls cancelDlg in every case.
        if (isShowLoad) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowLoad);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<String> mGetEntranceGuardBeen) {
        // A null or empty list hides content and shows no_data. Any non-empty list does the
        // reverse.
        if (mGetEntranceGuardBeen != null && mGetEntranceGuardBeen.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
