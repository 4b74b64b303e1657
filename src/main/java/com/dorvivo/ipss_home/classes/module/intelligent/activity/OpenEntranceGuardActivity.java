/*
 * Shows a fixed confirmation that door access has been granted, with a door image, a message and a
 * button; it has no presenter and fetches nothing.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_open_entrance_guard)
public class OpenEntranceGuardActivity extends BaseActivity {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    //开门
    @Click
    @Id(R.id.ig_door)
    private ImageView ig_door;
    @Id(R.id.tv_text)
    private TextView tv_text;
    @Click
    @Id(R.id.bt_open)
    private Button bt_open;
    @Override
    public void initPresenterComple() {

    }
    /**
     * All content here comes from fixed resources and strings.
     */
    @Override
    public void initView() {
        ig_door.setImageResource(R.drawable.pic02);
        tvw_title.setText("智能门禁");
        tv_text.setText("已为您开通权限");
        bt_open.setText("去开门");
    }
    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            case R.id.bt_open:
                finish();
                break;
        }
    }
}
