/*
 * Parking menu screen that routes each row to a parking feature, checking login and community
 * validation before moving on. initPresenterComple reads the stored community, refreshes the
 * global validation flag for its id, creates the presenter, and shows the pay row only when the
 * stored flag is "true". getToActivity gates the navigation rows; the pay row instead goes through
 * the presenter, which answers through showMessage or goToActivity. All prompts share one dialog
 * field: a new dialog is built only while it is null, and both button listeners cancel it and set
 * it back to null.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingManageView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ParkingManagerPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingManagerPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyCartActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_manage)
public class ParkingManageActivity extends BaseActivity implements IParkingManageView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    @Id(R.id.view_line)
    private View view_line;

    @Click
    @Id(R.id.rl_pay)
    private RelativeLayout rl_pay;


    @Click
    @Id(R.id.rl_my_car)
    private RelativeLayout rl_my_car;
    @Click
    @Id(R.id.rl_apply_month)
    private RelativeLayout rl_apply_month;

    @Click
    @Id(R.id.ll1)
    private LinearLayout ll1;
    @Click
    @Id(R.id.rl_lock_car)
    private RelativeLayout rl_lock_car;
    @Click
    @Id(R.id.rl_move_car)
    private RelativeLayout rl_move_car;

    /**
     * The community id stays null when no community info is stored, and is then passed as null to
     * parkingEnable.
     */
    private String cid;
    private Dialog dialog;

    IParkingManagerPresenter iParkingManagerPresenter;

    @Override
    public void initView() {
        tvw_title.setText("停车管理");
    }

    @Override
    public void initPresenterComple() {
        CommunityBean mCommunityBean = loadCommunityInfo();
        if (mCommunityBean != null) {
            // Refreshes the validation state before any clicks, because getToActivity reads
            // MApplication.userIsValidate.
            cid = mCommunityBean.getId();
            updateCommunityValidateState(cid);
        }
        iParkingManagerPresenter = new ParkingManagerPresenter(this, this);
        String state = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_enableParking");
        // Only the exact string "true" shows the pay row; any other stored value hides it.
        if (state.equals("true")) {
            rl_pay.setVisibility(View.VISIBLE);
        } else {
            rl_pay.setVisibility(View.GONE);
        }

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

            case R.id.rl_pay:
                // Payment does not use getToActivity; the presenter decides, then calls
                // showMessage or goToActivity.
                iParkingManagerPresenter.parkingEnable(cid);
                break;
            case R.id.ll1:
                // The rows that use this four-argument form all pass true for both login and
                // validation, so each needs a logged-in, validated user.
                getToActivity(TemporaryParkListActvity.class, null, true, true);
                break;
            case R.id.rl_lock_car:
                getToActivity(OneKeyLockCarActivity.class, null, true, true);
                break;
            case R.id.rl_move_car:
                getToActivity(MoveCarActivity.class, null, true, true);
                break;
            case R.id.rl_apply_month:
                Bundle bundle = new Bundle();
                // Type "1" marks the add-car screen as a monthly-berth application; the lock-car
                // screen uses "0".
                bundle.putString("type", "1");  //申请月租泊位
                getToActivity(AddCartActivity.class, bundle, true, true);
                break;
            case R.id.rl_my_car:
                getToActivity(MyCartActivity.class, null, true, true);
                break;
        }
    }

    //更新认证状态
    public void updateCommunityValidateState(String cid) {
        //获取认证状态
        String info = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        // With nothing stored, the method returns and leaves MApplication.userIsValidate as it
        // was.
        if (StringUtil.isEmpty(info)) {
            return;
        }
        // The anonymous TypeToken subclass gives Gson the target type to parse into.
        Type type = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        ValidatePersonInfo mValidatePersonInfo = new Gson().fromJson(info, type);
        // With one or more authorised communities, the check for this cid is passed to
        // CheckUserIsValidateUtils; otherwise the user is marked not validated.
        if (mValidatePersonInfo != null && mValidatePersonInfo.authCommunitys != null && mValidatePersonInfo.authCommunitys.size() > 0) {
            CheckUserIsValidateUtils.checkUserIsValidateFromId(this, mValidatePersonInfo, cid);
        } else {
            //未认证
            MApplication.userIsValidate = false;
        }
    }

    @Override
    public void showMessage(String logStr) {
        // The dialog is built only when none is held; if one is already held, that existing dialog
        // is shown again in place of a new one with this text.
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(this, "温馨提示", logStr, "确定", cancelClickListener);
        }
        showDialog(dialog);
    }

    @Override
    public void goToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        // Whatever class and flags are passed, this always opens ParkingPaymentActivity.
        startActivity(new Intent(this, ParkingPaymentActivity.class));
    }

    //根据参数判断 是否跳转
    @Override
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        //跳转之前合理性判断
        if (isLogin) {
            //判断用户是否已登录
            UserInfoBean userInfoBean = loadUserInfo();
            // Example: a logged-out user tapping the lock-car row sees the login prompt; its OK
            // button opens LoginActivity and closes this screen.
            if (userInfoBean == null) {
                if (dialog == null) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));
                }
                showDialog(dialog);
                return;
            }
        }
        // The validation check runs only for calls that also require login, so a logged-in but
        // unvalidated user sees the validation prompt, whose OK button opens
        // UserServiceValidateActivity and keeps this screen open.
        if (isLogin && isValidate) {
            //判断用户是否是认证用户
            if (!MApplication.userIsValidate) {
                if (dialog == null) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "该功能仅对本小区认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class, false));
                }
                showDialog(dialog);
                return;
            }
        }
        // Reached only when both checks pass or are not required.
        startActivityDefault(activity, bundle);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Skipping a dialog that is already showing prevents a second show() on it.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Setting the field back to null after cancel lets the next prompt build its own
            // dialog with its own text and buttons.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Holds a target screen and whether to close this one, so one listener type serves both the
     * login and the validation prompts.
     */
    class OKListener implements View.OnClickListener {

        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        //是否需要销毁当前页面
        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // Navigates first, then cancels the shared dialog and clears the field.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        /**
         * 跳转到指定的activity
         *
         * @param bundle
         */
        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(ParkingManageActivity.this, activity);
            // onClick always passes null, so no extras are added on this path.
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Only the login prompt sets isFinish, so only that path closes the parking screen.
            if (isFinish) {
                finish();
            }
        }
    }


}//end class
