/*
 * Feedback form: the user types up to 150 characters and sends them through the presenter. The
 * submit button is disabled on tap and re-enabled by whichever view callback answers: an error
 * toast, a tip dialog, or the dialog's confirm click. This stops a second tap from sending again
 * while a request is pending. The success flag passed with the tip decides whether confirming the
 * dialog also closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IFeedBackView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.FeedBackPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IFeedBackPresenter;
import com.velvivia.jx_home.R;

/**
 * 意见反馈
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity implements IFeedBackView {
    private IFeedBackPresenter iFeedBackPresenter;
    //点击图标
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    //标题显示
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.edt_content)
    private EditText edt_content;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    /**
     * Result from the last showTipDialog call; cancelClickListener reads it to decide whether to
     * finish.
     */
    private boolean isSuccess;
    /**
     * Tip dialog held from showTipDialog until its confirm click, which resets it to null.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        tvw_title.setText("意见反馈");
        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, the trimmed text is cut to its first 150 chars; e.g. 160 chars
                // become 150. setText fires this watcher again, but the new length is within the
                // limit so it stops there, and the cursor is then moved to the end of the
                // shortened text.
                if (s.toString().trim().length() > 150) {
                    ToastUtil.show(FeedBackActivity.this, "话题内容最多150个字符");
                    edt_content.setText(s.toString().trim().substring(0, 150));
                    edt_content.setSelection(edt_content.getText().length());
                }
            }
        });
    }

    @Override
    public void initPresenterComple() {
        iFeedBackPresenter = new FeedBackPresenter(this);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // Disabled before validation so a quick second tap cannot send twice;
                // showErroeMsg, showTipDialog and the dialog listener re-enable it.
                bt_submit.setEnabled(false);
                submit();
                break;
        }
    }

    private void submit() {
        String content = edt_content.getText().toString().trim();
        // Empty or whitespace-only input goes through showErroeMsg, which also re-enables the
        // button.
        if(StringUtil.isEmpty(content))
            showErroeMsg("内容不能为空");
        else
            iFeedBackPresenter.submit(content);
    }

    @Override
    public void showErroeMsg(String err) {
        bt_submit.setEnabled(true);
        ToastUtil.show(this, err);
    }

    @Override
    public void showTipDialog(String logStr, boolean isSuccess) {
        bt_submit.setEnabled(true);
        this.isSuccess = isSuccess;
        // A dialog is built only when none is held; the confirm listener clears the reference, so
        // the next tip builds a new dialog with its own text.
        if (dialog == null) {
            dialog = DialogUtil.showDialog(this, "温馨提示", logStr, "确定", cancelClickListener);
        }
        showDialog(dialog);
    }

    // 提示框
    @Override
    public void showDialog(Dialog dialog1) {
        // Skips null and already visible dialogs so show is not called twice.
        if (dialog1 != null) {
            if (!dialog1.isShowing()) {
                dialog1.show();
            }

        }
    }

    /**
     * Confirm action for the tip dialog: dismisses and drops it, re-enables submit, and closes the
     * screen only after a successful submission.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            bt_submit.setEnabled(true);
            if (isSuccess)
                finish();
        }
    };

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
