/*
 * Lists the user's door cards, reusing the vehicle list layout with the add button relabelled. The
 * presenter is created with content and takes over the refresh view. onResume starts a refresh
 * each time the screen is shown, and the presenter reports back through isNoData, which switches
 * between the list and the no-data label. The add button only shows a toast and opens no screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyDoorCardView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyDoorCardPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyDoorCardPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 我的门禁卡
 */
@Layout(R.layout.activity_my_cart)
@Head(R.layout.activity_head)
public class MyDoorCardActivity extends BaseActivity implements IMyDoorCardView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;//返回
    @Id(R.id.id_title)
    private TextView tvw_title;//标题
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;//刷新控件
    @Id(R.id.content)
    private LinearLayout content;//加载控件
    @Id(R.id.no_data)
    private TextView no_data;//暂无数据
    @Click
    @Id(R.id.bt_add)
    private Button bt_add;//添加按钮
    private IMyDoorCardPresenter iMyDoorCardPresenter;

    @Override
    public void initView() {
        tvw_title.setText("我的门禁卡");
        // Relabels the button the layout shares with the vehicle list.
        bt_add.setText("新增门禁卡");
    }

    @Override
    public void initPresenterComple() {
        // This activity is passed both as the view callback and as the context.
        iMyDoorCardPresenter = new MyDoorCardPresenter(this, this, content);
        iMyDoorCardPresenter.initXrfreshView(xRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh is started here rather than in initPresenterComple, so it also runs after
        // returning from another screen.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_add:
                // Reuses the error toast to show a plain message.
                showErroeMsg("正在建设中");
                break;
            default:
                break;
        }
    }

    @Override
    public void isNoData(ArrayList<MyDoorCardBean> myDoorCardBeans) {
        // Null and empty lists both show the no-data label.
        if (myDoorCardBeans != null && myDoorCardBeans.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
