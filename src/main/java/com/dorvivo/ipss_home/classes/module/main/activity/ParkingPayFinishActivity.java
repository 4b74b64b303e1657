/*
 * Static confirmation screen shown after a payment: it sets its title text, builds no presenter,
 * and closes when the title-bar menu icon is clicked.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.velvivia.jx_home.R;

/**支付完成
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_pay_finish)
public class ParkingPayFinishActivity extends BaseActivity{

    @Id(R.id.id_title)
    private TextView id_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Override
    public void initView() {
        id_title.setText("支付成功");
    }

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void onLick(View view) {
        // The title-bar icon is the only clickable view, and it just finishes the screen.
        switch (view.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            default:
                break;
        }
    }
}
