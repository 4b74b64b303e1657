/*
 * Lists the user's move-car records, with loading and row creation done by
 * MyMoveCarActivityPresenter on the content container. initPresenterComple connects the refresh
 * view to the presenter and then enables auto refresh, so the first load starts once setup
 * finishes. The presenter reports back through showMessage, through the request start and end
 * hooks that open and close a progress dialog, and through showEmptyView. showEmptyView chooses
 * between the list and the no-data text.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyMoveCarActivityView;
import com.dorvivo.ipss_home.classes.module.main.bean.MyMoveBeanCar;
import com.dorvivo.ipss_home.classes.module.main.presenter.MyMoveCarActivityPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_my_move_car)
public class MyMoveCarActivity extends BaseActivity implements IMyMoveCarActivityView{
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    MyMoveCarActivityPresenter myMoveCarActivityPresenter;



    @Override
    public void initPresenterComple() {
        myMoveCarActivityPresenter=new MyMoveCarActivityPresenter(this,this,content);
        myMoveCarActivityPresenter.initXrfreshView(xRefreshView);
        // Enabled only after initXrfreshView, so the presenter already holds the refresh view
        // before any refresh begins.
        xRefreshView.setAutoRefresh(true);
    }

    @Override
    public void initView() {
        tvw_title.setText("我的挪车");
    }

    @Override
    public void onLick(View v) {
        if (v.getId() == R.id.id_title_menu){
            finish();
        }
    }
    @Override
    public void showMessage(String message) {
        ToastUtil.show(this,message);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showEmptyView(ArrayList<MyMoveBeanCar> myMoveBeanCars) {
        // A null or empty list shows no_data. For example, two records hide no_data and show
        // content.
        if (myMoveBeanCars != null && myMoveBeanCars.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }
}
