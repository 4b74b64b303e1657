/*
 * Collects the old password and the new one typed twice, checks them locally, and hands them to
 * the presenter, which reports back through the IModifyPwdView callbacks. A tap on submit disables
 * the button first. showMession is the only method here that enables it again, so every validation
 * failure re-enables it, while a request in flight keeps it disabled. The presenter is created in
 * initPresenterComple and must exist before submit runs.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IModifyPwdView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ModifyPwdPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IModifyPwdPresenter;
import com.velvivia.jx_home.R;

/**
 * 修改密码
 */
@Layout(R.layout.activity_modify_pwd)
@Head(R.layout.activity_head)
public class ModifyPwdActivity extends BaseActivity implements IModifyPwdView {
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.edt_old_pwd)
    private EditText edt_old_pwd;//旧密码
    @Id(R.id.edt_pwd)
    private EditText edt_pwd;//密码
    @Id(R.id.edt_pwd_again)
    private EditText edt_pwd_again;//再次输入密码

    private IModifyPwdPresenter iModifyPwdPresenter;//修改密码P层

    @Override
    public void initView() {
        tvw_title.setText("修改密码");
    }

    @Override
    public void initPresenterComple() {
        iModifyPwdPresenter = new ModifyPwdPresenter(this);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            case R.id.bt_submit://确定
                // Disabled before validation so repeated taps cannot queue several requests;
                // submit or the presenter must reach showMession to enable it again.
                bt_submit.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     * 提交信息到服务器验证
     */
    private void submit() {
        // All three values are trimmed, so input of only spaces counts as empty, and "abc "
        // matches "abc" in the equality check below.
        String old = edt_old_pwd.getText().toString().trim();
        String pwd = edt_pwd.getText().toString().trim();
        String pwd_again = edt_pwd_again.getText().toString().trim();
        if (StringUtil.isEmpty(old)) {
            showMession("旧密码不能为空");
            return;
        }
        if (StringUtil.isEmpty(pwd)) {
            showMession("新密码不能为空");
            return;
        }
        if (StringUtil.isEmpty(pwd_again)) {
            showMession("确认密码不能为空");
            return;
        }

        // Reached only when all three fields are non-empty after trimming; the comparison is exact
        // and case sensitive.
        if (!pwd.equals(pwd_again)) {
            showMession("两次输入密码不一致");
            return;
        }

       // Both new-password values go to the presenter, although they are known to be equal at this
       // point.
       iModifyPwdPresenter.modifyPasswordOtp(old,pwd,pwd_again);

    }

    @Override
    public void showMession(String mession) {
        // Re-enabling here means every message shown to the user also gives back a chance to
        // submit.
        bt_submit.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
