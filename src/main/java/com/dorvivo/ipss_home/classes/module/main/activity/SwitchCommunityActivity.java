/*
 * Lists communities for a city and lets the user switch among them, taking the city from a
 * location fix, from a city drop-down or, through SearchCommunityActivity, from a search. On start
 * it checks the location permissions and starts AMap positioning, then builds the presenter, which
 * loads the city list and an unfiltered community list into the content layout. The first
 * successful fix sets cityName, requests that city's communities and stops positioning, and
 * fillCity repeats that request when the cities arrive after the fix. The drop-down reads
 * item_list, whose first entry is "全部", meaning no filter. When a search returns, type decides
 * whether to open the main screen or the validation screen, or just to return a result.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SelectItemView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISwitchCommunityView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.SwitchCommunityPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISwitchCommunityPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

@Head(R.layout.activity_top)
@Layout(R.layout.activity_switch_community)
public class SwitchCommunityActivity extends BaseActivity implements ISwitchCommunityView, AMapLocationListener {

    /**
     * Pull-to-refresh view, set up by the presenter in initPresenterComple.
     */
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Click
    @Id(R.id.iv_back)
    private ImageView iv_back;
    private ISwitchCommunityPresenter iSwitchCommunityPresenter;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * City from the last successful location fix; it is null until then, and fillCity uses it to
     * filter again.
     */
    private String cityName; //选中城市

    @Id(R.id.city_search_edittext)
    private EditText city_search_edittext;

    @Id(R.id.tv_city)
    private TextView tv_city;

    @Click
    @Id(R.id.ll_select_city)
    private LinearLayout ll_select_city;
    /**
     * Anchor for the city drop-down popup.
     */
    @Id(R.id.tv_view)
    private TextView tv_view; //弹出按钮装饰
    /**
     * Current drop-down popup; each time it opens, the old one is dismissed and replaced.
     */
    private SelectItemView selectItemView;

    @Click
    @Id(R.id.ll_location)// 刷新定位
    private LinearLayout ll_location;

    @Click
    @Id(R.id.id_right_btn)//搜索本地
    private ImageView id_right_btn;
    private String type;//"TurnMain":主页跳转过来，"Validate":首页某一项功能跳转过来完成验证过来，其他都是验证跳转

    // 声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    // 声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Request code for the location permission request; the result callback does not act on it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Drop-down entries: index 0 is the "全部" placeholder with an empty id, followed by the cities
     * from fillCity, which appends on each call.
     */
    private ArrayList<ItemBean> item_list = new ArrayList<>();
    /**
     * Shows the chosen name and reloads the list; "全部" is sent as an empty city, which asks for
     * the same unfiltered list as the first load.
     */
    private SelectItemView.OnItemSelectListener onItemItemListener = new SelectItemView.OnItemSelectListener() {

        @Override
        public void onItemClick(ItemBean bean) {
            if (bean != null) {
                tv_city.setText(bean.getName());
                if ("全部".equals(bean.getName())) {
                    iSwitchCommunityPresenter.getList("");
                } else {
                    iSwitchCommunityPresenter.getList(bean.getName());
                }
            }
        }
    };

    @Override
    public void initView() {
        id_right_btn.setVisibility(View.VISIBLE);
        id_right_btn.setImageResource(R.drawable.auth_ico_search);
        // Returning false leaves the editor's default handling of the key action in place.
        city_search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索事件
                    city_search_edittext.getText().toString().trim();
                }
                return false;
            }
        });

        city_search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initPresenterComple() {
        // Positioning starts before the presenter exists; onLocationChanged uses the presenter, so
        // this relies on the fix arriving after this method returns.
        initLocation();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // Added before the city list loads so the drop-down always offers the unfiltered choice.
        item_list.add(new ItemBean("", "全部"));
        iSwitchCommunityPresenter = new SwitchCommunityPresenter(this, this, content, type);
        iSwitchCommunityPresenter.initXrfreshView(xrefresh);//默认可下拉刷新
        iSwitchCommunityPresenter.getCityList();
        // The first load is unfiltered; a later location fix or drop-down choice narrows it.
        iSwitchCommunityPresenter.getList("");
    }

    /**
     * 高德初始化
     */
    public void initLocation() {
        //判断是否具有权限
        if (hasPersimmions()) {
            //具有权限
            getLocation();
        } else {
            // Without permission only the request is made; positioning starts when the user later
            // taps the location row, which calls this method again.
            getPersimmions();
        }
    }

    @Override
    public void fillCity(ArrayList<ItemBean> itemBeens) {
        // The cities are appended after the placeholder; if a fix has already set cityName, the
        // list is requested again for that city.
        item_list.addAll(itemBeens);
        if (!StringUtil.isEmpty(cityName)) {
            iSwitchCommunityPresenter.getList(cityName);
        }
    }

    @Override
    public void isNoData(ArrayList<CommunityBean> list) {
        // Null and empty lists both show the no-data text in place of the content.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // With false no progress dialog is shown, but onRequestEnd still cancels whatever dialog
        // is up.
        if (isShowDilalog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
        }

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(SwitchCommunityActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_right_btn://搜索
                Intent intent = new Intent(SwitchCommunityActivity.this, SearchCommunityActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_select_city:
                // item_list holds at least the placeholder once initPresenterComple has run, so it
                // is empty only before then.
                if (item_list != null && item_list.size() > 0) {
                    showItemSelect(tv_view);
                }
                break;
            case R.id.ll_location:
                // Runs the permission check and positioning again, giving a fresh fix and list
                // after the user moves or grants access.
                initLocation();
                break;
        }
    }


    private void showItemSelect(View view) {
        // The previous popup is dismissed first so repeated taps do not leave several open.
        if (selectItemView != null) {
            selectItemView.dismiss();
            selectItemView = null;
        }
        selectItemView = new SelectItemView(this, item_list);
        selectItemView.showView(view);
        selectItemView.setOnItemClickListener(onItemItemListener);
    }

    /**
     * 开启定位
     */
    private void getLocation() {
        mlocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a fix every 5 000 ms until a successful one stops it in onLocationChanged.
        mLocationOption.setInterval(5 * 1000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 此方法为每隔固定时间会发起一次定位请求，定位成功后调用stopLocation()方法来取消定位请求
        mlocationClient.startLocation();//启动定位
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is AMap's success; on any failure positioning keeps running, so the
            // next interval tries again.
            if (amapLocation.getErrorCode() == 0) {
                cityName = amapLocation.getCity();
                tv_city.setText(cityName);
                iSwitchCommunityPresenter.getList(cityName);
                if (mlocationClient != null) {
                    // One fix is enough; stopping here ends the 5-second requests.
                    mlocationClient.stopLocation();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped while the screen is hidden; it is not restarted on resume, only by tapping the
        // location row.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            //停止定位后，本地定位服务并不会被销毁
            mlocationClient.stopLocation();
        }
    }

    /**
     * 判断是否有定位权限
     */
    @TargetApi(23)
    private boolean hasPersimmions() {
        // Below API 23 location permissions are granted at install, so true is returned; from 23
        // on, both fine and coarse must be granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return false;

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return false;

        }
        return true;
    }

    /**
     * 获取权限
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Requests only the missing permissions under SDK_PERMISSION_REQUEST; when both are
        // granted nothing happens.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }


            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code and result code 100 together mark a community chosen in
        // SearchCommunityActivity; all other results are ignored.
        if (requestCode == 100 && resultCode == 100) {
            //搜索返回
            if ("TurnMain".equals(type)) {
                //主页跳转过来，选完社区后，去主页
                getToActivity(MainActivity.class, null);
            } else if ("Validate".equals(type)) {
                //去指定的activity
                Bundle bundle = new Bundle();
                bundle.putString("type", "TurnMain");
                getToActivity(UserServiceValidateActivity.class, bundle);
            } else {
                //选完返回上个页面
                Intent intent = new Intent();
                // Result code 101 goes back to the screen that started this one; every branch then
                // finishes this screen.
                setResult(101, intent);
            }
            finish();
        }
    }


}
