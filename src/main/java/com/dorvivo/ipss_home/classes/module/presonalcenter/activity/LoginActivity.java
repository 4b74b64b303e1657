/*
 * Drives the account-and-password login screen and hands the network work to a LoginPresenter,
 * which reports back through the ILoginView methods. On start, initView may show a
 * service-agreement dialog whose two bracketed titles link to the agreement pages, then prefills
 * the last saved account. initPresenterComple wires the input watcher, skips straight to
 * MainActivity when a token is already stored, and creates the presenter, which must exist before
 * login() runs. On success the presenter calls cacheLoginData to persist the token, user info and
 * account, and loginJGIM to sign in to the JMessage IM service. The tv_login enabled state is
 * shared: a tap disables it and showMession re-enables it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.engineer.linktextview.Linker;
import com.engineer.linktextview.internal.OnLinkClickListener;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ILoginView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.LoginPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ILoginPresenter;
import com.velvivia.jx_home.R;

import gorden.rxbus2.RxBus;

import java.io.File;

import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

import talon.com.underlineText.UnderLineTextView;

/**
 * 登录
 */
@Layout(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements ILoginView {
    //账号
    @Id(R.id.edt_account)
    private EditText edt_account;
    //密码
    @Id(R.id.edt_pwd)
    private EditText edt_pwd;

    /**
     * Clears the account field; the watcher shows it only while the account text is non-empty.
     */
    @Click
    @Id(R.id.iv_del)
    private ImageView iv_del;

    //密码是否可见
    @Click
    @Id(R.id.iv_switch)
    private ImageView iv_switch;

    //注册
    @Click
    @Id(R.id.tv_register)
    private UnderLineTextView tv_register;
    //游客浏览
    @Click
    @Id(R.id.tv_browse)
    private TextView tv_browse;
    //忘记密码
    @Id(R.id.tv_forget_pwd)
    @Click
    private UnderLineTextView tv_forget_pwd;
    /**
     * Disabled on each tap in onLick to block repeated submits, and enabled again only through
     * showMession.
     */
    @Click
    @Id(R.id.tv_login)
    private TextView tv_login;
    @Click
    @Id(R.id.tv_code_login)
    private TextView tv_code_login;
    /**
     * Null until initPresenterComple runs; login() dereferences it, so a login tap depends on that
     * call having happened first.
     */
    private ILoginPresenter iLoginPresenter;

    /**
     * Stays empty until cacheLoginData stores the JPush registration id here.
     */
    String idString = "";
    /**
     * 用户协议弹框
     */
    private Dialog dialog;
    /**
     * 按钮是否能点击
     */
    private boolean isclick = false;

    /**
     * The agreement dialog is requested before the account is prefilled.
     */
    @Override
    public void initView() {
        showPrivacyAgreementDialog();
        //增加注册下划线字体样式
        tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_forget_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //有账号，默认显示（密码不保存）
        String accountInfo = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_accountinfo");
        // The account is the text before the first "&", so "user01&x" shows "user01"; a value with
        // no "&" is shown whole, as saveAccountAndPassword writes it.
        if (!StringUtil.isEmpty(accountInfo)) {
            String[] strArray = accountInfo.split("&");
            if (strArray != null && strArray.length > 0) {
                edt_account.setText(strArray[0]);
            }
        } else {
            // With nothing saved, both fields are explicitly emptied.
            edt_account.setText("");
            edt_pwd.setText("");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 显示协议弹框
     */
    public void showPrivacyAgreementDialog() {
        // Extras are null when the activity is started without a bundle, and getBoolean returns
        // false for a missing key, so the dialog appears only when the caller passes isFirstRun as
        // true.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isFirstRun = bundle.getBoolean("isFirstRun");
            if (isFirstRun) {
                // An existing dialog is reused; both button listeners null the field after closing
                // it, so a later call builds a fresh one.
                if (dialog == null) {
                    dialog = showNoramlUpdateCustomDialog(this, "服务协议与隐私政策",
                            "请你务必审慎阅读、充分理解各条款,你可阅读《用户协议》、《隐私政策》,如你同意,请点击”同意“开始接受我们的服务。",
                            "暂不使用", "同意", cancelClickListener,
                            OkClickListener);

                }
                showDialog(dialog);
            }
        }

    }

    /**
     * @param context
     * @param title                名称
     * @param messsage             内容
     * @param leftButtonTitleName  取消名称
     * @param rightButtonTitleName 确定名称
     * @return
     */
    public Dialog showNoramlUpdateCustomDialog(Context context, String title, String messsage,
                                               String leftButtonTitleName, String rightButtonTitleName,
                                               android.view.View.OnClickListener pCancelClickListener,
                                               android.view.View.OnClickListener pOkClickListener) {
        // Inflated with a null parent, so the wrap-content sizing is supplied explicitly in
        // setContentView.
        View layout = LayoutInflater.from(context).inflate(R.layout.public_normal_update, null);
        final Dialog dialog = new Dialog(context, R.style.user_define_dialog2);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layout, layoutParams);
        // A touch outside cancels the dialog without running either button listener, so the dialog
        // field keeps its reference and the isFirstRun preference is not written.
        dialog.setCanceledOnTouchOutside(true);
        // 公共标题
        TextView prompt_tv = (TextView) dialog.findViewById(R.id.prompt_tv);
        prompt_tv.setText(title);
        // 公告内容
        final TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
        // Sets the message as parsed HTML; the Linker setup below is then given the raw message
        // and this same TextView to turn the bracketed titles into links.
        message_tv.setText(Html.fromHtml(messsage));
        message_tv.setMovementMethod(LinkMovementMethod.getInstance());
        // 取消按钮
        final TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        // 确定按钮
        final TextView confirm_tv = (TextView) dialog.findViewById(R.id.confirm_tv);
        cancel_tv.setText(leftButtonTitleName);
        confirm_tv.setText(rightButtonTitleName);
        cancel_tv.setVisibility(View.VISIBLE);
        confirm_tv.setVisibility(View.VISIBLE);
        cancel_tv.setOnClickListener(pCancelClickListener);
        confirm_tv.setOnClickListener(pOkClickListener);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is 80% of the screen width truncated to int, e.g. a 1080 px screen gives 864 px.
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8); // 宽度设置为屏幕的0.8
        dialogWindow.setAttributes(p);
        // These strings must occur verbatim in the message, since they are the spans Linker turns
        // into links.
        String[] androidRules = {"《用户协议》", "《隐私政策》"};
        Linker.Builder builder = new Linker.Builder();
        builder.content(messsage);
        builder.textView(message_tv);
        builder.links(androidRules);
        builder.linkColor(ContextCompat.getColor(this, R.color.system_statebar_color_bg));
        builder.shouldShowUnderLine(false);
        builder.addOnLinkClickListener(onLinkClickListener);
        builder.apply();
        return dialog;
    }

    /**
     * 点击链接监听
     */
    OnLinkClickListener onLinkClickListener = new OnLinkClickListener() {

        // The clicked link text is matched by substring, so each bracketed title opens its own
        // page; any other text does nothing.
        @Override
        public void onClick(View v, String content) {
            if (!StringUtil.isEmpty(content)) {
                if (content.contains("用户协议")) {
                    getToActivity(UserProtocolActivity.class, null);
                } else if (content.contains("隐私政策")) {
                    getToActivity(YszcActivity.class, null);
                }
            }
        }
    };
    /**
     * 取消按钮监听
     */
    android.view.View.OnClickListener cancelClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            // Closes and forgets the dialog only while it is showing, so a repeat click cannot
            // cancel it twice.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            // Declining leaves the agreement unanswered, so the next start asks again.
            MApplication.sharedPreferences.edit().putBoolean("isFirstRun", true).apply();
            finish();
        }
    };
    /**
     * 确定按钮监听
     */
    android.view.View.OnClickListener OkClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(android.view.View v) {
            // Accepting only closes the dialog; the screen stays open and no preference is written
            // here.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * 显示dialog
     */

    @Override
    public void showDialog(Dialog dialog) {
        // Shows the dialog only when it exists and is not already visible, so repeated calls do
        // not stack it.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * The watcher is attached here, so the button background and delete icon react only after this
     * point.
     */
    @Override
    public void initPresenterComple() {
        edt_account.addTextChangedListener(watcher);
        edt_pwd.addTextChangedListener(watcher);
        //判断是否已近登录
        String token = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_token_key");
        if (!StringUtil.isEmpty(token)) {

            // With a stored token the screen navigates away and finishes, yet the presenter below
            // is still created.
            getToActivity(MainActivity.class, null);
            finish();
        }
        iLoginPresenter = new LoginPresenter(this, this);
    }

    // 监听账户和密码输入
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence editable, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence editable, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the background changes: initButton never disables tv_login, so login() repeats
            // the emptiness checks.
            if (!edt_account.getText().toString().isEmpty() &&
                    !edt_pwd.getText().toString().isEmpty()) {
                initButton(true);
            } else {
                initButton(false);
            }
            if (edt_account.getText().toString().isEmpty()) {
                iv_del.setVisibility(View.GONE);
            } else {
                iv_del.setVisibility(View.VISIBLE);
            }

        }
    };


    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                getToActivity(RegisterPhoneActivity.class, null);
                break;
            case R.id.tv_browse:
                // Posts tag 1 with an empty payload on RxBus before opening the community picker
                // in "TurnMain" mode for guest browsing.
                RxBus.get().send(1, "");
                Bundle bundle = new Bundle();
                bundle.putString("type","TurnMain");
                getToActivity(SwitchCommunityActivity.class,bundle);
                break;
            case R.id.tv_forget_pwd:
                getToActivity(ForgetPwdActivity.class, null);
                break;
            case R.id.tv_code_login:
                getToActivity(WxLoginActivity.class, null);
                break;
            case R.id.tv_login:
                // Disabled before validation; every failure path in login() ends in showMession,
                // which enables it again.
                tv_login.setEnabled(false);
                login();
                break;
            case R.id.iv_del:
                edt_account.setText("");
                break;

            case R.id.iv_switch://点击显示隐藏密码
                // Tag "1" marks the hidden state, so the tap reveals the password; any other tag,
                // including none, takes the else branch and hides it.
                String tag = (String) iv_switch.getTag();
                if ("1".equals(tag)) {
                    iv_switch.setTag("0");
                    iv_switch.setImageResource(R.drawable.login_ico_hide);
                    //显示
                    edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);

                } else {
                    // The tag is flipped alongside the icon and input type so the next tap takes
                    // the other branch.
                    iv_switch.setTag("1");
                    iv_switch.setImageResource(R.drawable.login_ico_show);
                    //隐藏
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    /**
     * The parameter shadows the isclick field, which is left unchanged; only the background
     * drawable is swapped.
     */
    private void initButton(boolean isclick) {
        if (isclick) {
            tv_login.setBackgroundResource(R.drawable.bg_login);
        } else {
            tv_login.setBackgroundResource(R.drawable.bg_no_click);
        }
    }

    /**
     * Both fields are trimmed before checking, so whitespace-only input is rejected and the
     * trimmed values are what reach the presenter.
     */
    private void login() {
        if (StringUtil.isEmpty(edt_account.getText().toString().trim())) {
            showMession("账号不能为空");
            return;
        }
        if (StringUtil.isEmpty(edt_pwd.getText().toString().trim())) {
            showMession("密码不能为空");
            return;
        }

        iLoginPresenter.toLogin(edt_account.getText().toString().trim(), edt_pwd.getText().toString().trim());

    }

    /**
     * 缓存登录成功的信息
     *
     * @param userInfoBean
     * @param token
     * @param userInfoString
     */
    @Override
    public void cacheLoginData(UserInfoBean userInfoBean, String token, String userInfoString) {
        // Writes the token first, then the user info, uploads the registration id only when JPush
        // returned a non-empty one, and finally saves the account.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", token);//缓存token
        //缓存用户信息，用于我的页面展示
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", userInfoString);
        //上传极光推送id
        idString = JPushInterface.getRegistrationID(this);
        if (!StringUtil.isEmpty(idString)) {
            iLoginPresenter.uploadJpush(idString);
        }
        saveAccountAndPassword();
    }


    /**
     * Only the trimmed account is stored, with no password or "&", which initView reads back as
     * the whole prefill value.
     */
    public void saveAccountAndPassword() {
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_accountinfo",
                edt_account.getText().toString().trim());
    }


    /**
     * IM登录
     *
     * @param userId
     * @param password
     */
    @Override
    public void loginJGIM(final String userId, final String password) {
        // Runs asynchronously; status 0 means success, and any other status is dropped with no
        // message or state change.
        JMessageClient.login(userId, password, new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                if (status == 0) {
                    // The password is cached only after a successful IM login.
                    SharePreferenceManager.setCachedPsw(password);
                    UserInfo myInfo = JMessageClient.getMyInfo();

                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        // With no avatar file the cached path is set to null so an earlier user's
                        // path is not kept.
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String username = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    UserEntry user = UserEntry.getUser(username, appKey);
                    // A local entry is created only when none exists for this username and app
                    // key, avoiding duplicate rows.
                    if (user == null) {
                        UserEntry userEntry = new UserEntry(username, appKey);
                        userEntry.save();
                    }


                }
            }
        });
    }


    @Override
    public void showMession(String mession) {
        // Re-enabling here is what makes the login button usable again after any message the
        // presenter or validation reports.
        tv_login.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void goBack() {
        // Lets the presenter close this screen.
        finish();
    }

    @Override
    public void onRequestStart() {
        // The presenter brackets each request with this call and onRequestEnd, which closes the
        // loading dialog.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }
}
