/*
 * Lists the user's phone door-opening records in a pull-to-refresh view. The presenter is handed
 * the content container and fills it itself. The activity only sets the title, switches between
 * the list and a no-data label, and shows messages and a progress dialog. Each time the screen
 * comes to the front, the first page is requested again.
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IOpendoorRecodeView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.OpenDoorBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.OpendoorRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Layout(R.layout.activity_head_list_nomal)
@Head(R.layout.activity_head)
public class OpenDoorRecordActivity extends BaseActivity implements IOpendoorRecodeView {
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
    TextView no_data;
    /**
     * Created in initPresenterComple, which must run before the first onResume, since onResume
     * calls it without a null check.
     */
    private OpendoorRecodePresenter mOpendoorRecodePresenter;

    @Override
    public void initView() {
        tvw_title.setText("手机开门记录");
    }

    @Override
    public void initPresenterComple() {
        // The presenter receives content so it can add record rows there directly.
        mOpendoorRecodePresenter = new OpendoorRecodePresenter(this, this, content);
        mOpendoorRecodePresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting page 1 on each resume reloads the list from the start after returning from
        // another screen.
        mOpendoorRecodePresenter.getOpendoorRecode(1);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void isNoData(ArrayList<OpenDoorBean> openDoorBeanList) {
        // A null or empty list hides the container and shows the no-data label; one or more
        // records show the container instead.
        if (openDoorBeanList != null && openDoorBeanList.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
        }
    }
}
