/*
 * Shows the life-services grid and sends each tapped tile to its activity, with most tiles gated
 * behind login and community validation checks. Clicks arrive in onLick, which picks a target
 * activity and two flags and passes them to getToActivity. That method either starts the activity
 * or shows a prompt dialog, whose OK button (OKListener) opens the login or validation screen.
 * Each onResume refreshes the presenter and reloads the current community and user from the host
 * MainActivity, then reruns the cached validation check for that community. The fragment also
 * requests location permissions and, once they are held, stores AMap location fixes in latitude
 * and longitude.
 */
package com.dorvivo.ipss_home.classes.module.panlife;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyDoorActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyComplaintActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ParkingPaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.PraiseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.QrOpenDoorActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.panlife.ipresenter.IPanlifePresenter;
import com.dorvivo.ipss_home.classes.module.panlife.iview.IPanlifeView;
import com.dorvivo.ipss_home.classes.module.panlife.presenter.PanlifePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.AirmailH5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Head(R.layout.service_titlebar)
@Layout(R.layout.fragment_main_panlife)
public class PanlifeFragment extends BaseFragment implements IPanlifeView, AMapLocationListener {

    //高德定位
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Created in getLocation and stopped in onPause and onDestroy; it stays null when permissions
     * were missing at initView, so those methods check for null first.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    @Id(R.id.tvw_title)
    TextView tvw_title;
    @Id(R.id.ll_content)
    private LinearLayout ll_content;
    @Id(R.id.bx_iv)
    ImageView bx_iv;
    @Id(R.id.by_iv)
    ImageView by_iv;
    @Id(R.id.jf_iv)
    ImageView jf_iv;
    @Id(R.id.fwjd_iv)
    ImageView fwjd_iv;
    @Id(R.id.housekeeping_iv)
    ImageView housekeeping_iv;
    @Id(R.id.rz_iv)
    ImageView rz_iv;
    @Id(R.id.open_door_iv)
    ImageView open_door_iv;
    @Id(R.id.wjdc_iv)
    ImageView wjdc_iv;
    @Id(R.id.zfmf_iv)
    ImageView zfmf_iv;
    @Click
    @Id(R.id.bx_lv)
    LinearLayout bx_lv;
    @Click
    @Id(R.id.by_lv)
    LinearLayout by_lv;
    @Click
    @Id(R.id.jf_lv)
    LinearLayout jf_lv;
    @Click
    @Id(R.id.fwjd_lv)
    LinearLayout fwjd_lv;
    @Click
    @Id(R.id.housekeeping_lv)
    LinearLayout housekeeping_lv;
    @Click
    @Id(R.id.rz_lv)
    LinearLayout rz_lv;
    @Click
    @Id(R.id.open_door_lv)
    LinearLayout open_door_lv;
    @Click
    @Id(R.id.wjdc_lv)
    LinearLayout wjdc_lv;
    @Click
    @Id(R.id.zfmf_lv)
    LinearLayout zfmf_lv;
    @Click @Id(R.id.praise_lv)
    LinearLayout praise_lv;
    @Click
    @Id(R.id.ll_luck_draw)
    LinearLayout ll_luck_draw;
    @Click
    @Id(R.id.tsjy_lv)
    LinearLayout tsjy_lv;
    @Click
    @Id(R.id.fksq_lv)
    LinearLayout fksq_lv;
    /**
     * Assigned in initPresenterComple; onResume calls it without a null check, so it must be set
     * before the first resume.
     */
    IPanlifePresenter iPanlifePresenter;
    /**
     * Fix coordinates stored as decimal strings by onLocationChanged; both stay null until the
     * first successful fix.
     */
    private String latitude;
    private String longitude;
    private List<HouseInfoBean> house_list = new ArrayList<>();
    /**
     * Single prompt dialog shared by getToActivity, showMessage and both button listeners; it is
     * built lazily and set back to null whenever a listener closes it, so the next prompt builds a
     * fresh one.
     */
    public Dialog dialog = null;
    /**
     * Id of the current community, empty until onResume finds a community on the host activity; it
     * is left unchanged when none is found.
     */
    private String cid = "";
    CommunityBean mCommunityBean = new CommunityBean();
    UserInfoBean userInfoBean = new UserInfoBean();

    @Override
    public void initPresenterComple() {
        iPanlifePresenter = new PanlifePresenter(this);
    }

    @Override
    public void initView() {
        tvw_title.setText("全部");

        // Location starts here only when both location permissions are already held; otherwise the
        // missing ones are requested.
        if (hasPersimmions()) {
            getLocation();
        } else {
            getPersimmions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, so presenter data, community and user are reloaded
        // on every return.
        iPanlifePresenter.loadData();
        // Casts the host to MainActivity, so this fragment must be hosted there; a null community
        // leaves cid and the validation state untouched.
        mCommunityBean = ((MainActivity) getActivity()).loadCommunityInfo();
        userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
        if (mCommunityBean != null) {
            this.cid = mCommunityBean.getId();
            updateCommunityValidateState(cid);
        }
    }

    /**
     * 高德地图定位
     */
    private void getLocation() {
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a fix every 5000 ms, so onLocationChanged keeps firing until stopLocation is
        // called.
        mLocationOption.setInterval(5000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports success with error code 0; a failed fix keeps the previous coordinates.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功
                latitude = amapLocation.getLatitude() + "";//获取纬度
                longitude = amapLocation.getLongitude() + "";//获取经度
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null when location never started because permissions were missing.
        if (mlocationClient != null)
            mlocationClient.stopLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null)
            mlocationClient.stopLocation();
    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        // Each case passes isLogin and isValidate to getToActivity; rz_lv passes false,false and
        // opens the validation screen directly, while wjdc_lv passes true,false and needs only a
        // login.
        switch (v.getId()) {
            case R.id.jf_lv:
               getToActivity(LifePaymentActivity.class,null,true,true);
                break;
            case R.id.open_door_lv:
               getToActivity(QrOpenDoorActivity.class,null,true,true);
                break;
            case R.id.wjdc_lv:
                //问卷调查
                Bundle bundle = new Bundle();
                bundle.putString("titleName","问卷调查");
                // The survey page address is built from the configured base URL and passed, with
                // its title, to the web view activity.
                String url = AppConfig.baseURL + "/survey/app/moblist";
                bundle.putString("url", url);
                getToActivity(H5Activity.class,bundle,true,false);
                break;
            case R.id.bx_lv:
                break;
            case R.id.by_lv:
                break;
            case R.id.fwjd_lv:
               getToActivity(ManagerActivity.class,null,true,true);
                break;
            case R.id.rz_lv:
               getToActivity(UserServiceValidateActivity.class,null,false,false);
                break;
            case R.id.ll_luck_draw:
                getToActivity(ParkingPaymentActivity.class,null,true,true);
                break;
            case R.id.zfmf_lv:

                break;
            case R.id.housekeeping_lv:
                Bundle b = new Bundle();
                b.putString("titleName", "月保申请");
                String url1 = AppConfig.queryCardURL;
                b.putString("url", url1);
                getToActivity(AirmailH5Activity.class,b,true,true);
                break;
            case R.id.fksq_lv:
                //访客申请
                Bundle b1 = new Bundle();
                // Type "1" is passed unchanged to ApplyDoorActivity, which decides what it means.
                b1.putString("type", "1");
                getToActivity(ApplyDoorActivity.class,b1,true,true);
                break;
            case R.id.tsjy_lv:
                getToActivity(ApplyComplaintActivity.class,null,true,true);
                break;
            case R.id.praise_lv:
                getToActivity(PraiseActivity.class,null,true,true);
                break;
        }

    }

    /**
     * 更新当前小区的认证状态
     *
     * @param communityId
     */
    public void updateCommunityValidateState(String communityId) {

        // Reads the cached validation JSON saved under this key; when StringUtil.isEmpty reports
        // it empty, no check is made.
        String jsonObject = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");

        if (!StringUtil.isEmpty(jsonObject)) {
            Type type = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw here, and this method does not catch it.
            ValidatePersonInfo personInfo = gson.fromJson(jsonObject, type);
            // The check runs only when at least one validated community is listed; otherwise
            // nothing more happens.
            if (personInfo != null && personInfo.authCommunitys != null && personInfo.authCommunitys.size() > 0) {
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", jsonObject);
                // The host activity is cast to BaseActivity for this call, so the fragment must
                // sit in a BaseActivity subclass.
                CheckUserIsValidateUtils.checkUserIsValidateFromId((BaseActivity) getActivity(), personInfo, communityId);
            }
        }

    }

    private void showMessage(String message) {
        ToastUtil.show(getActivity(), message);
    }

    @Override
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        //判断是否登录
        if (isLogin) {
            // User info is reloaded from MainActivity on each gated tap; a null result leads to
            // the login prompt.
            userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
            if (userInfoBean == null) {
                // Reuses an existing dialog rather than building a second one; OK opens
                // LoginActivity and, because isFinish is true, finishes MainActivity.
                if (this.dialog == null) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));
                }
                showDialog(dialog);
                // Returns before the validation check, so a user who is not logged in sees only
                // the login prompt.
                return;
            }
        }
        // Validation is checked only when both flags are true; the answer comes from
        // MApplication.userIsValidate.
        if (isLogin && isValidate) {
            if (!MApplication.userIsValidate) {
                if (this.dialog == null) {
                    // OK opens UserServiceValidateActivity with isFinish false, so MainActivity
                    // stays underneath it.
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对本小区认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class, false));
                }
                showDialog(dialog);
                return;
            }
        }

        // Reached when every requested check passed or when no check was requested.
        startActivityDefault(activity, bundle);
    }

    @Override
    public void showMessage() {

        if (this.dialog == null) {
            // Shows the fixed under-construction notice through the shared dialog field, with
            // cancelClickListener as its only button.
            dialog = DialogUtil.showForceUpdateCustomDialog(getActivity(), "温馨提示", "正在建设中", "确定", cancelClickListener);
        }
        showDialog(dialog);

    }

    @Override
    public void showDialog(Dialog dialog) {
        // Skips null dialogs and dialogs already on screen, so repeated taps do not call show
        // again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消按钮的监听事件
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels the dialog and clears the shared field, so the next prompt builds a new
            // dialog with its own text.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };


    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The progress dialog appears only when requested; onRequestEnd cancels it in either case.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    //检查定位权限
    private boolean hasPersimmions() {
        // Below API 23 the check is skipped and this returns true; from API 23 on, both fine and
        // coarse location must be granted.
        if (Build.VERSION.SDK_INT >= 23) {
            //判断是否有这个权限
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //申请权限
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only the missing permissions are collected; if both are already granted, no request
            // is made.
            ArrayList<String> permissions = new ArrayList<>();
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                // Uses request code 127 from SDK_PERMISSION_REQUEST.
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Click handler for the OK button of the prompt dialogs; it remembers which activity to open
     * and whether MainActivity should finish afterwards.
     */
    class OKListener implements View.OnClickListener{

        public Class<? extends BaseActivity> activity;

        boolean isFinish = false;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;

        }

        @Override
        public void onClick(View view) {
            // Starts the target before closing the dialog; the bundle is always null here, so no
            // extras are added.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(getActivity(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Set by the login prompt, so MainActivity finishes while LoginActivity opens.
            if (isFinish) {
                ((MainActivity) getActivity()).finish();
            }
        }
    }

}
