/*
 * Confirmation screen shown after a recharge. The back icon closes only this screen. tv_done asks
 * ActivityTask to finish both this screen and DlczPayActivity, which returns the user past the
 * recharge form. A tap on tv_payment matches a branch but does nothing.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_dlcz_pay_success)
public class DlczPaySuccessActivity extends BaseActivity {
    @Click
    @Id(R.id.tv_payment)
    TextView tv_payment;
    @Click
    @Id(R.id.tv_done)
    TextView tv_done;
    @Click
    @Id(R.id.id_title_menu)
    ImageView id_title_menu;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {

    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        if (v.getId() == R.id.id_title_menu) {
            finish();
        } else if (v.getId() == R.id.tv_payment) {
        } else if (v.getId() == R.id.tv_done) {
            ActivityTask.getInstance().finishActivity(DlczPaySuccessActivity.class, DlczPayActivity.class);
        }
    }
}
