/*
 * Lists the rooms of one building so the user can pick one, reusing the building screen's layout
 * and therefore the same view ids. initPresenterComple reads the building from the Intent extras
 * and builds the presenter with the content container. initView sets the title, passes the refresh
 * view and starts getRoomNo. The presenter draws the rows, while this side only toggles the empty
 * label, toasts messages and shows or hides the progress dialog.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectRoomView;
import com.dorvivo.ipss_home.classes.module.main.presenter.SelectRoomPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectRoomPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 选择房间: started with the building as "id" and "name"; a row opens SelectUserTypeActivity.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_select_building)
public class SelectRoomActivity extends BaseActivity implements ISelectRoomView {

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
     * Stays null until initPresenterComple, and initView dereferences it, so that method must run
     * first.
     */
    private ISelectRoomPresenter iSelectRoomPresenter;

    @Override
    public void initPresenterComple() {
        String id = "";
        String name = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Unlike the building screen this reads plain strings; getString yields null for a
            // missing key, so id and name can end up null rather than "".
            id = bundle.getString("id");
            name = bundle.getString("name");
        }
        // The id and name go to the presenter exactly as the extras held them, null included.
        iSelectRoomPresenter = new SelectRoomPresenter(this, this, content, id, name);
    }

    @Override
    public void initView() {
        tvw_title.setText("选择房间");
        iSelectRoomPresenter.initXrfreshView(xrefresh);
        iSelectRoomPresenter.getRoomNo();
    }

    @Override
    public void onLick(View view) {
        if (view.getId() == R.id.id_title_menu) {
            finish();
        }
    }

    /**
     * The rows are drawn by the presenter's initAppointList.
     */
    @Override
    public void showSort(ArrayList<RoomBean> roomBens) {
    }

    @Override
    public void isNoData(ArrayList<RoomBean> roomBens) {
        // A null or empty list shows the label; a list of one room hides it.
        no_data.setVisibility(roomBens != null && roomBens.size() > 0 ? View.GONE : View.VISIBLE);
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
        // Cancels without checking whether a dialog was shown.
        AlertDialogUtil.cancelDlg(this);
    }
}
