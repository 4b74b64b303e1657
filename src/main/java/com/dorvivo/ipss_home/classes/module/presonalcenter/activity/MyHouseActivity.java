/*
 * Shows the user's houses in a pull-to-refresh list that MyHousePresenter builds inside the
 * content container. initPresenterComple creates the presenter and gives it the XRefreshView.
 * onResume starts a refresh, so the list reloads each time the screen becomes visible. The
 * presenter reports back through the IMyHouseView callbacks for errors and for the start and end
 * of each request.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyHouseView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyHousePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyHousePresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyHouseActivity extends BaseActivity implements IMyHouseView {
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_over)
    @Click
    private TextView id_over;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;

    /**
     * Built in initPresenterComple, which also hands it the refresh view. onResume only triggers
     * that view, so loading depends on this setup having run first.
     */
    private IMyHousePresenter iMyHousePresenter;

    @Override
    public void initView() {
        tvw_title.setText("我的房间");
        // The right-hand slot of the shared head is made visible and labelled "My relationships",
        // so it acts as the link that onLick handles.
        id_over.setVisibility(View.VISIBLE);
        id_over.setText("我的关系");
    }

    @Override
    public void initPresenterComple() {
        iMyHousePresenter=new MyHousePresenter(this,this,content);
        iMyHousePresenter.initXrfreshView(xRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list refreshes on every resume, not just on creation, so changes made on other
        // screens appear when the user comes back.
        xRefreshView.startRefresh();
    }

    /**
     * The back icon closes the screen; the title's right text opens the family and tenant
     * relationships of the user's houses.
     */
    @Override
    public void onLick(View view) {
        switch (view.getId()) {
           case R.id.id_title_menu:
               finish();
               break;
           case R.id.id_over:
               getToActivity(MyRelationshipActivity.class, null);
               break;
        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart() {
        // Progress dialog ("please wait") shown while a request runs. onRequestEnd removes it, so
        // the presenter must pair every start with an end, or the dialog stays on screen.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
