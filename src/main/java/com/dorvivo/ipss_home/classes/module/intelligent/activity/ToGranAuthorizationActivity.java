/*
 * Shows the authorization screen with two lists of fixed rows, one for communities and one for
 * buildings. The village list is built once the presenter exists, and the floor list when the view
 * is set up. The presenter is created but not called in this class, and only the back icon has an
 * action.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IToGranAuthorizationView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ToGranAuthorizationPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IToGranAuthorizationPresenter;
import com.velvivia.jx_home.R;

/**
 * 授权
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_to_gran_authorization)
public class ToGranAuthorizationActivity extends BaseActivity implements IToGranAuthorizationView {
    IToGranAuthorizationPresenter iToGranAuthorizationPresenter;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.ll_village)
    private LinearLayout ll_village;
    @Id(R.id.ll_floor)
    private LinearLayout ll_floor;
    /**
     * Builds the village list right after making the presenter.
     */
    @Override
    public  void initPresenterComple() {
        iToGranAuthorizationPresenter = new ToGranAuthorizationPresenter(this,this);
        initvillageList();
    }
    @Override
    public void initView() {
        tvw_title.setText("授权");
        initfloorList();
    }
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
        }
    }

    /**
     * 社区信息列表
     */
    private void initvillageList() {
        // Clearing first keeps a rebuild from doubling the rows; exactly two rows are added, each
        // using the list_my_door_item layout and the bg1 background.
        ll_village.removeAllViews();
        for (int i=0;i<2;i++){
            View view = LayoutInflater.from(this).inflate(R.layout.list_my_door_item,null);
            TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
            RelativeLayout rl_background=(RelativeLayout)view.findViewById(R.id.rl_background);
            rl_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg1));
            ll_village.addView(view);
        }
    }

    /**
     * 楼宇信息
     */
    private void initfloorList() {
        // Works like the village list but uses list_door_item and the bg2 background.
        ll_floor.removeAllViews();
        for (int i=0;i<2;i++){
            View view = LayoutInflater.from(this).inflate(R.layout.list_door_item,null);
            TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
            RelativeLayout rl_background=(RelativeLayout)view.findViewById(R.id.rl_background);
            rl_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg2));
            ll_floor.addView(view);
        }
    }
}
