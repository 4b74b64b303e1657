/*
 * Lists the user's vehicles in a pull-to-refresh list that the presenter fills into content,
 * switching between that list and a no-data label. initPresenterComple creates the presenter,
 * reads the community id from loadCommunityInfo and asks once for parking availability. onResume
 * then starts a refresh every time the screen becomes visible. The add button goes through
 * getToActivity, which checks login first and certification second, and shows a prompt dialog
 * instead of navigating when either check fails. The dialog field is shared by both prompts and by
 * the listeners that close it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.AddCartActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyCartView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.MyCartPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyCartPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 我的车辆
 */
@Layout(R.layout.activity_my_cart)
@Head(R.layout.activity_head)
public class MyCartActivity extends BaseActivity implements IMyCartView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.bt_add)
    private Button bt_add;
    @Id(R.id.xrefresh)
    private XRefreshView xRefreshView;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;
    private IMyCartPresenter iMyCartPresenter;
    /**
     * Stays null when no community info is stored, and that null is passed on to parkingEnable.
     */
    private String cid;//小区id
    /**
     * Holds whichever prompt is currently built; both button listeners cancel it and set it back
     * to null, so the next check builds a new one.
     */
    private Dialog dialog;
    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    @Override
    public void initView() {
        tvw_title.setText("我的车辆");
    }

    @Override
    public void initPresenterComple() {
        CommunityBean communityBean = loadCommunityInfo();
        if (communityBean != null)
            cid = communityBean.getId();
        // content is handed to the presenter, which adds the rows; isNoData only switches
        // visibility.
        iMyCartPresenter = new MyCartPresenter(this, MyCartActivity.this, content);
        iMyCartPresenter.initXrfreshView(xRefreshView);
        iMyCartPresenter.parkingEnable(cid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from AddCartActivity reloads the list without extra
        // wiring.
        xRefreshView.startRefresh();
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            case R.id.bt_add://添加
                Bundle b = new Bundle();
                // AddCartActivity receives type "1", and the call requires both login and
                // certification.
                b.putString("type", "1");
                getToActivity(AddCartActivity.class,b,true,true);
                break;
            default:
                break;
        }
    }

    @Override
    public void isNoData(ArrayList<MyCartBean> myCartBeans) {
        // Null and an empty list are treated alike: the list hides and the no-data label shows.
        if (myCartBeans != null && myCartBeans.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initCartView(boolean isTempQrcode) {
        if (isTempQrcode) {
            bt_add.setVisibility(View.VISIBLE);
        } else {
            bt_add.setVisibility(View.VISIBLE);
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

    @Override
    public void getToActivity(Class<? extends BaseActivity> cla, Bundle b,Boolean isLogin,Boolean isCertificate) {
        //判断是否登录
        if (isLogin) { //需要登录
            UserInfoBean userInfoBean = loadUserInfo();
            if (userInfoBean == null) { //判断是否为登录用户
                // An existing dialog is reused rather than rebuilt, so repeated taps show a single
                // prompt.
                if (dialog == null){
                    // Confirming opens LoginActivity and finishes this screen, because isFinish is
                    // true.
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(MyCartActivity.this, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new MyCartActivity.OKListener(LoginActivity.class, true));
                }
            showDialog(dialog);
            return;
        }
    }
        //判断是否认证
        if (isLogin&&isCertificate) { //需要认证
            // Only reached by a logged-in user, since a missing user returned above;
            // userIsValidate is a global flag on MApplication. Confirming opens
            // UserServiceValidateActivity and keeps this screen open, because isFinish is false.
            if (!MApplication.userIsValidate) { //未认证则进入认证dialog
                if (dialog == null)
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(MyCartActivity.this, "温馨提示", "该功能仅对本小区认证用户开放", "取消", "立即认证", cancelClickListener, new MyCartActivity.OKListener(UserServiceValidateActivity.class, false));
                showDialog(dialog);
                return;
            }
        }
        //都认证或者无需认证
        startActivityDefault(cla,b);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Guards against calling show on a dialog that is already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 调用默认跳转activity
     */
    class OKListener implements View.OnClickListener {
        /**
         * Screen that the confirm button opens; isFinish decides whether this activity closes
         * after starting it.
         */
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // jumpActivity is always given null here, so the target starts with no extras.
            jumpActivity(null);
            // Closes and clears the shared dialog after navigating, so a later check does not
            // reuse it.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(MyCartActivity.this, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinish)
                MyCartActivity.this.finish();
        }
    }
}
