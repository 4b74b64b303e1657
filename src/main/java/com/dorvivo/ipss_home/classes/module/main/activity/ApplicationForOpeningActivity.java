/*
 * Screen with a title bar, a visible title-menu icon and a submit button; tapping the icon closes
 * the screen, tapping submit opens QrOpenDoorActivity. Fields marked @Id and @Click are tied to
 * layout views, and their clicks are handled in onLick.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplicationForOpeningView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplicationForOpeningPresenter;
import com.velvivia.jx_home.R;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_application_for_opening)
public class ApplicationForOpeningActivity extends BaseActivity implements IApplicationForOpeningView {
    private ApplicationForOpeningPresenter applicationForOpeningPresenter;

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    @Id(R.id.bt_submit)
    @Click
    private Button bt_submit;

    @Override
    public void initPresenterComple() {
        // The presenter receives this activity for both constructor arguments.
        applicationForOpeningPresenter=new ApplicationForOpeningPresenter(this,this);
    }

    @Override
    public void initView() {
        // The title-menu icon is shown so it can act as the back control handled in onLick.
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("申请开通");
    }

    @Override
    public void onLick(View view) {
        // Dispatch is by view id, and clicks from any other id are ignored.
        switch (view.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // This screen is not finished, so going back from the QR screen returns here.
                startActivity(new Intent(this,QrOpenDoorActivity.class));
                break;

        }
    }
}
