/*
 * Lists the user's messages in a pull-to-refresh container that MyMessagePresenter fills, and
 * switches between that list and a "no data" placeholder. initPresenterComple builds the presenter
 * and gives it the XRefreshView. onResume starts a refresh, so the list reloads on each return to
 * the screen. After a load the presenter passes its result to is_no_data, which decides which of
 * the two views is visible.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMessageView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyMessagePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMessagePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyMessageActivity extends BaseActivity implements IMyMessageView {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    /**
     * Created in initPresenterComple; the refresh started in onResume relies on the refresh view
     * having been handed to it there.
     */
    private IMyMessagePresenter iMyMessagePresenter;

    @Override
    public void initView() {
        tvw_title.setText("我的消息");
    }

    @Override
    public void initPresenterComple() {
        iMyMessagePresenter=new MyMessagePresenter(this,this,content);
        iMyMessagePresenter.initXrfreshView(xRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list shows current messages after the user returns from
        // another screen.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
           case R.id.id_title_menu:
               finish();
               break;
        }
    }

    /**
     * A null list is treated the same as an empty one. A list of 0 items hides content and shows
     * no_data; a list of 1 or more items does the reverse, so exactly one of the two views is
     * visible after each load.
     */
    @Override
    public void is_no_data(ArrayList<MyMessageBean> list) {
        if (list!=null && list.size()>0){
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }else{
            no_data.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog shown for each request; onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
