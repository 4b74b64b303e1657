/*
 * Shows one category of messages, chosen by the businessType extra, in a refreshable list that
 * MyMsgPresenter fills. A header action marks all of them read after the user confirms. initView
 * reads the title, count and businessType from the launching intent, and onResume then asks the
 * presenter to load that category. Tapping an item comes back through goDetail, which opens the
 * item's page in H5Activity. The confirmation dialog is kept in a field shared by showMessage and
 * the two button listeners.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMsg;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyMsgPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMsgPresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_head_list_nomal)
public class MyMsgActivity extends BaseActivity implements IMyMsg {
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_over)
    @Click
    private TextView id_over;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.no_data)
    private TextView no_data;
    private IMyMsgPresenter iMyMsgPresenter;
    /**
     * Null when the intent carries no extras; it is still passed unchanged to loadData and read.
     */
    private String businessType;
    /**
     * Holds the confirm dialog only while it is open. Both buttons reset it to null, so each tap
     * on "mark all read" builds a new dialog.
     */
    private Dialog dialog = null;


    @Override
    public void initPresenterComple() {
        iMyMsgPresenter = new MyMsgPresenter(this, this, content);
        iMyMsgPresenter.initXrfreshView(xrefresh);
    }

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("消息");
        id_over.setText("全部已读");
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            tvw_title.setText(title);
            String count = bundle.getString("count");
            businessType=bundle.getString("businessType");
            // The count arrives as a string. Null, empty or "0" hides the "mark all read" action;
            // any other value, such as "3", shows it.
            if (StringUtil.isEmpty(count)||"0".equals(count)){
                id_over.setVisibility(View.GONE);
            }else{
                id_over.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, so coming back from a detail page refreshes the list for the same
        // businessType.
        iMyMsgPresenter.loadData(businessType);
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // Only requests the presenter flags show the progress dialog, while onRequestEnd cancels
        // regardless of the flag.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_over:
                showMessage();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    @Override
    public void goDetail(CommunityAnBean bean) {
        // A null bean is ignored. Otherwise the bean's detail URL opens in H5Activity under the
        // title "Announcement details", with isNotNeedLogin set to true.
        if (bean!=null){
            Bundle bundle = new Bundle();
            bundle.putString("titleName", "公告详情");
            bundle.putString("url", bean.getDetailUrl());
            bundle.putBoolean("isNotNeedLogin",true);
            getToActivity(H5Activity.class, bundle);
        }
    }

    /**
     * Hides the "mark all read" action; the presenter calls this through IMyMsg.
     */
    @Override
    public void initStatus() {
        id_over.setVisibility(View.GONE);
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    };

    View.OnClickListener oKClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The read request is sent only if the dialog is still showing, so a tap that arrives
            // after it has closed does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
                iMyMsgPresenter.read(businessType);
            }

        }
    };

    private void showMessage() {
        // Reuses a dialog that is already built and not yet cleared by a button, instead of
        // creating a second one.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "是否设置全部已读", "取消", "确定", cancelClickListener, oKClickListener);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Skips show() when the dialog is null or already on screen, so repeated taps do not show
        // it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
