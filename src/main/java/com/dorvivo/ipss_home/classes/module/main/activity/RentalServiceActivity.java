/*
 * Hosts the house rental and purchase lists under two tabs, each shown by a RentalServiceFragement
 * swapped into the lv container. The starting tab comes from the "state" extra. Both tab selection
 * and initFragementView map a position to the state string at the same index of tab_state_list and
 * pass it to addFragement, which sets it as the fragment's "status" argument. setSelectedFragment
 * stores the current fragment so the back arrow can dismiss it before finishing. The publish
 * button is gated by the stored user info and the verified person info, and onDestroy resets the
 * rental values kept in shared preferences.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.view.SelectTagView;
import com.dorvivo.ipss_home.classes.module.main.bean.RentalPriceBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.fragement.BackHandledFragment;
import com.dorvivo.ipss_home.classes.module.main.fragement.BackHandledInterface;
import com.dorvivo.ipss_home.classes.module.main.fragement.RentalServiceFragement;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_rental_service)
public class RentalServiceActivity extends BaseActivity implements BackHandledInterface {

    /**
     * 主页面顶部的tab选择器
     */
    @Id(R.id.select_tag_view)
    private SelectTagView select_tag_view;
    /**
     * 标题头
     */
    @Id(R.id.id_title)
    private TextView top_title_tv;
    /**
     * 返回键
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView title_back_iv;
    /**
     * 发布按钮
     */
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    /**
     * 顶部tab对应的集合
     */
    private List<String> tab_state_list;

    /**
     * Display labels for the tabs; index i here pairs with index i of tab_state_list.
     */
    private List<String> tab_string_list;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.lv)
    private LinearLayout lv;
    /**
     * 跳转选中的位置
     */
    public int jumpStatePosition = 0;
    /**
     * 用户信息
     */
    UserInfoBean mUserInfoBean;
    ValidatePersonInfo validatePersonInfo;//验证人员信息

    /**
     * 返回fragment
     */
    public BackHandledFragment mBackHandedFragment;

    @Override
    public void initView() {
        top_title_tv.setText("房屋租售");
        id_over.setText("发布");
        id_over.setVisibility(View.VISIBLE);
        initData();
        // Both lookups run only once, here, so the publish check in onClick sees the values as
        // they were when the screen was created.
        mUserInfoBean=loadUserInfo();
        validatePersonInfo= getUserInfoDetail();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Without extras, jumpStatePosition stays 0 and the first tab is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jumpStatePosition = bundle.getInt("state");
        }
        //状态列表
        tab_state_list = new ArrayList<String>() {
            {
                add("secondhand_house,vacant_house;1");
                add("secondhand_house,vacant_house;2");
            }
        };
        tab_string_list = new ArrayList<String>() {
            {
                add("租房");
                add("买房");
            }
        };
        select_tag_view.setOnTabSelectListener(onTabSelectListener);
        select_tag_view.initView(tab_string_list);
        select_tag_view.setShowTab(jumpStatePosition);
        // Loads the fragment for the starting position directly.
        initFragementView();
    }

    @Override
    public void initPresenterComple() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                ((RentalServiceFragement) mBackHandedFragment).dismiss();
               finish();
                break;
            case R.id.id_over:
                // No stored user info means a guest, who is refused.
                if(mUserInfoBean==null){
                    ToastUtil.show(RentalServiceActivity.this,"您是游客身份,没有该功能的使用权限");
                    return;
                }
                // With verification info present, only owner types 1 and 11 may publish; when it
                // is absent, the user goes straight to the release list.
                if(validatePersonInfo!=null) {
                    if(validatePersonInfo.getOwnerType() == 1 || validatePersonInfo.getOwnerType() == 11) {
                        getToActivity(ReleaseListActivity.class, null);
                    }else{
                        ToastUtil.show(RentalServiceActivity.this,"您没有该功能的使用权限");
                    }

                }
                else{
                    getToActivity(ReleaseListActivity.class, null);
                }
                break;
        }
    }

    /**
     * tab选择切换
     */
    private SelectTagView.OnTabSelectListener onTabSelectListener = new SelectTagView.OnTabSelectListener() {
        @Override
        public void onTabSelect(int tabPosition) {
            // Position 0 selects the first state string and position 1 the second; the result
            // becomes the new fragment's "status" argument.
            String tab_string_id = tab_state_list.get(tabPosition);
            addFragement(tab_string_id);
        }
    };

    /**
     * 初始化列表
     */
    public void initFragementView() {
        //租房/买房
        if (jumpStatePosition == 0) {
            addFragement(tab_state_list.get(0));
        } else if (jumpStatePosition == 1) {
            addFragement(tab_state_list.get(1));
        } else if (jumpStatePosition == 2) {
            addFragement(tab_state_list.get(2));
        } else if (jumpStatePosition == 3) {
            addFragement(tab_state_list.get(3));
        }
    }

    /**
     * 切换列表
     */
    public void addFragement(String stateId) {
        // Views added directly to lv are cleared, then replace() swaps out any fragment already in
        // lv, so only one list is shown at a time.
        lv.removeAllViews();
        RentalServiceFragement mRentalServiceFragement = new RentalServiceFragement();
        Bundle bundle = new Bundle();
        bundle.putString("status", stateId);
        mRentalServiceFragement.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.lv, mRentalServiceFragement).commit();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity instead of running the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Overwrites the saved price entry with the JSON of an empty RentalPriceBean and clears
        // the saved status list, so the next visit starts from empty values.
        RentalPriceBean rentalPriceBean = new RentalPriceBean("", "");
        SharedPrefrenceUtil
                .writeToSp(MApplication.sharedPreferences, "rentalPriceString", new Gson().toJson(rentalPriceBean));
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "rentalStatusListString", "");
    }
    /**
     * 当前fragment
     */
    @Override
    public void setSelectedFragment(final BackHandledFragment selectedFragment) {
       this.mBackHandedFragment = selectedFragment;
    }
    /**
     * 重写要执行的代码
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int action = event.getAction();
        }

        return super.onKeyDown(keyCode, event);
    }


}
