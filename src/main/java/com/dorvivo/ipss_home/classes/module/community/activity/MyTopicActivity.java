/*
 * Lists the topics the user has posted, in a pull-to-refresh list run by MyTopicPresenter, which
 * is given this view, this activity and the content layout. The refresh view is handed to the
 * presenter first and a refresh is started right after, so the list loads when the screen opens.
 * Callbacks toggle between the list and the no-data text, toast errors, and wrap each request in a
 * progress dialog.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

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
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushTopicListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.MyTopicPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyTopicPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyTopicActivity extends BaseActivity implements IMyTopicView {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;

    @Id(R.id.content)
    private LinearLayout content;

    @Id(R.id.no_data)
    private TextView no_data;

    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    private IMyTopicPresenter iMyTopicPresenter;

    @Override
    public void initView() {
        tvw_title.setText("我的话题");
    }

    @Override
    public void initPresenterComple() {
        // Creating the presenter and binding the refresh view come before startRefresh, so the
        // first refresh already has its handler.
        iMyTopicPresenter = new MyTopicPresenter(this, this, content);
        iMyTopicPresenter.initXrfreshView(xRefreshView);
        xRefreshView.startRefresh();

    }

    /**
     * The title menu button is the only click handled; it finishes the activity.
     */
    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;

        }
    }

    @Override
    public void is_no_data(ArrayList<MyPushTopicListBean.MyTopicModel> ts) {
        // When the result is null or has no items the list is hidden and the no-data text shown;
        // otherwise the reverse.
        if (ts == null || ts.size() <= 0) {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this,msg);
    }

    @Override
    public void onRequestStart() {
        // Opens a progress dialog with the loading animation and a wait message; onRequestEnd
        // dismisses it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
