/*
 * Lists the user's cars for one-key locking and opens the add-car screen. initPresenterComple
 * creates the presenter with the content container and hands it the XRefreshView. onResume starts
 * a refresh on that view, so the list reloads each time the screen comes back into view, for
 * example after adding a car. The presenter reports through isNoData, which switches between the
 * list and the empty notice, and through the progress and error callbacks.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IOneKeyLockCarActivityView;
import com.dorvivo.ipss_home.classes.module.main.presenter.OneKeyLockCarActivityPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IOneKeyLockCarActivityPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 *
 一键锁车
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_one_key_lock_car)
public class OneKeyLockCarActivity extends BaseActivity implements IOneKeyLockCarActivityView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Click
    @Id(R.id.bt_add)
    private Button bt_add;

    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    @Id(R.id.content)
    private LinearLayout content;
    private IOneKeyLockCarActivityPresenter iOneKeyLockCarActivityPresenter;


    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Id(R.id.no_data)
    TextView no_data;

    @Override
    public void initPresenterComple() {
        // The presenter gets the content container, so it fills the same LinearLayout that
        // isNoData shows or hides.
        iOneKeyLockCarActivityPresenter = new OneKeyLockCarActivityPresenter(this, this, content);
        // Hands the refresh view to the presenter; the refresh started in onResume then triggers
        // the presenter's loading.
        iOneKeyLockCarActivityPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initView() {
        tvw_title.setText("一键锁车");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not just once, reloads the list after returning from
        // AddCartActivity; this relies on initPresenterComple having already wired xrefresh.
        xrefresh.startRefresh();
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
            // The add button opens AddCartActivity with type "0"; ParkingManageActivity opens the
            // same screen with type "1" for its monthly-berth application.
            case R.id.bt_add:
                Bundle b = new Bundle();
                b.putString("type", "0");
                getToActivity(AddCartActivity.class, b);
                break;
        }
    }


    @Override
    public void isNoData(ArrayList<MyCartBean> mMyCartBeanArrayList) {
        // A null or empty list hides the content and shows the no-data text; one or more cars does
        // the reverse.
        if (mMyCartBeanArrayList != null && mMyCartBeanArrayList.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart() {
        // The last flag is passed as true; onRequestEnd closes this dialog through cancelDlg.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
