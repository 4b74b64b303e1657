/*
 * Phone-number binding screen. The number is checked locally first, and only a valid number is
 * passed to DlczMainPresenter.bind. The activity implements IDlczMain and is handed to the
 * presenter at construction. Its callbacks (toast messages, showing and cancelling the loading
 * dialog, and clearing the phone field) are therefore the presenter's way to report back. Nothing
 * else on the screen reacts to the bind result.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IDlczMain;
import com.dorvivo.ipss_home.classes.module.main.presenter.DlczMainPresenter;
import com.velvivia.jx_home.R;

/**
 * 电表绑定: binds a phone number; on success the presenter opens MyElectiActivity.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_dlcz_main)
public class DlczMainActivity extends BaseActivity implements IDlczMain {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    private DlczMainPresenter dlczMainPresenter;

    @Override
    public void initPresenterComple() {
        dlczMainPresenter = new DlczMainPresenter(this, this);
    }

    @Override
    public void initView() {
        tvw_title.setText("电表绑定");
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // Trimmed before the check, so leading or trailing spaces do not make a valid
                // number fail.
                String phone = edt_phone.getText().toString().trim();
                if (!StringUtil.checkMobileNumber(phone)) {
                    showMessage("请输入正确的手机号");
                    // Returns from onLick, so an invalid number never reaches bind.
                    return;
                }
                dlczMainPresenter.bind(phone);
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String string) {
        ToastUtil.show(this, string);
    }

    @Override
    public void onRequestStart() {
        // Paired with onRequestEnd, which cancels this dialog.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void clearPhoneNo() {
        edt_phone.setText("");
    }
}
