/*
 * Lists one-key door-opening entries in a pull-to-refresh container. initPresenterComple creates
 * the presenter with the content container, gives it the XRefreshView, and turns on auto refresh;
 * each onResume also asks the presenter for data with getRecode(1). The presenter reports back
 * through isNoData, which switches between the list and the empty notice, plus the message and
 * progress callbacks.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IOneKeyOpenDoorView;
import com.dorvivo.ipss_home.classes.module.main.presenter.OneKeyOpenDoorPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 一键开门
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_one_key_open_door)
public class OneKeyOpenDoorActivity extends BaseActivity implements  IOneKeyOpenDoorView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Id(R.id.content)
    private LinearLayout content;
    OneKeyOpenDoorPresenter oneKeyOpenDoorPresenter;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;

    @Id(R.id.no_data)
    TextView no_data;

    @Override
    public void initPresenterComple() {
        oneKeyOpenDoorPresenter = new OneKeyOpenDoorPresenter(this, this, content);
        oneKeyOpenDoorPresenter.initXrfreshView(xrefresh);
        // Auto refresh is switched on after the presenter has been attached, so any refresh it
        // fires reaches a wired presenter.
        xrefresh.setAutoRefresh(true);
    }

    @Override
    public void initView() {
        tvw_title.setText("一键开门");
    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requires initPresenterComple to run before the first resume, because the presenter is
        // only created there. The request is repeated on every resume with the argument 1.
        oneKeyOpenDoorPresenter.getRecode(1);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    /**
     * The progress dialog appears only when the presenter asks for it, so background loads can run
     * without one.
     */
    @Override
    public void onRequestStart(boolean isShowDilalog) {
        if (isShowDilalog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
        }

    }

    /**
     * Cancels unconditionally, including after calls where no dialog was shown.
     */
    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<String> mPageOne) {
        // A null or empty list hides the content and shows the no-data text; any entries show the
        // list instead.
        if (mPageOne != null && mPageOne.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }


}
