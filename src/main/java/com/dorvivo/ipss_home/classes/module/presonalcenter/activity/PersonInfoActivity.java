package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.ImageUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.genneral.view.zxing.encoding.EncodingHandler;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPersonInfoView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PersonInfoPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPersonInfoPresenter;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiguang.chat.utils.SharePreferenceManager;

/**
 * Profile screen: loads the user's profile through the presenter, lets the user edit nickname,
 * email, phone and avatar, shows a QR code built from the stored user id, and handles WeChat
 * unbinding and logout.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_preson_info)
public class PersonInfoActivity extends BaseActivity implements IPersonInfoView {
    @Click
    @Id(R.id.ll_exit)
    private LinearLayout ll_exit;
    @Click
    @Id(R.id.ll_modify_pwd)
    private LinearLayout ll_modify_pwd;
    @Click
    @Id(R.id.ivw_code)
    private ImageView ivw_code;
    @Id(R.id.tv_nickname)
    private EditText tv_nickname;
    @Id(R.id.tv_email)
    private EditText tv_email;
    @Id(R.id.tv_phone)
    private EditText tv_phone;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.circle_img)
    private CircleImageView circle_img;
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    private IPersonInfoPresenter iPersonInfoPresenter;
    private PopupWindow popupWindow;
    private List<LocalMedia> selectList = new ArrayList<>();
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Tapping anywhere on the QR popup's root layout closes it; the null check covers a tap
     * arriving after the popup was already cleared.
     */
    private View.OnClickListener llt_all_dimiss_onClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };


    @Click
    @Id(R.id.wx_unbind_lv)
    private LinearLayout wx_unbind_lv;

    /**
     * Shows the confirm dialog only while WeChat is still authorized. The dialog is built once and
     * reused until cancel or OK sets it back to null.
     */
    private void wx_unbind_lv_onClick() {
        boolean isauth = UMShareAPI.get(this).isAuthorize(PersonInfoActivity.this, SHARE_MEDIA.WEIXIN);
        if (isauth) {
            if (dialog == null)
                dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", "确定要解除绑定吗?", "取消", "确定", cancelClickListener, new OKListener(PersonInfoActivity.class, false));
            showDialog(dialog);
        } else {
            ToastUtil.show(PersonInfoActivity.this, "解除绑定");
        }

    }

    /**
     * Cancelling clears the field so the next unbind tap builds a fresh dialog.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * The activity class and finish flag are stored but never read in onClick; only the dialog and
     * WeChat authorization state matter here.
     */
    class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                // Authorization is checked again at confirm time, so deleteOauth is skipped if it
                // was revoked while the dialog was open.
                boolean isauth = UMShareAPI.get(PersonInfoActivity.this).isAuthorize(PersonInfoActivity.this, SHARE_MEDIA.WEIXIN);
                if (isauth) {
                    UMShareAPI.get(PersonInfoActivity.this).deleteOauth(PersonInfoActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                // The dialog is cancelled and nulled right after starting deleteOauth, so the
                // authListener callbacks below usually act on a null dialog.
                dialog.cancel();
                dialog = null;
            }
        }
    }


    private Dialog dialog;
    /**
     * On success the row is greyed out and its click listener removed, matching the unauthorized
     * state set in initPresenterComple. Error and cancel leave the row active so the user can
     * retry.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            SocializeUtils.safeCloseDialog(dialog);
            wx_unbind_tv.setTextColor(Color.parseColor("#999999"));
            wx_unbind_lv.setOnClickListener(null);
            ToastUtil.show(PersonInfoActivity.this, "微信解绑成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };


    @Id(R.id.wx_unbind_tv)
    TextView wx_unbind_tv;

    @Override
    public void initView() {
        themeId = R.style.picture_default_style;
        // The new layout manager is created and discarded; the call has no lasting effect in this
        // class.
        new FullyGridLayoutManager(PersonInfoActivity.this, 1, 0, false);
        // This disable is undone at once by setPersonInfoEdit below, which enables the avatar
        // again.
        circle_img.setEnabled(false);
        tvw_title.setText("个人资料");
        setPersonInfoEdit();
        tv_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is checked on the trimmed text, and the cut text is written back
                // trimmed. The setText call fires this watcher again, but by then the text is at
                // most 15 characters, so it does not recurse further. The cursor is then moved to
                // the end.
                if (s.toString().trim().length() > 15 && tv_nickname.isEnabled()) {
                    tv_nickname.setText(s.toString().trim().substring(0, 15));
                    showErroeMsg("请输入小于15字");
                    tv_nickname.setSelection(tv_nickname.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void initPresenterComple() {
        iPersonInfoPresenter = new PersonInfoPresenter(this);
        iPersonInfoPresenter.getPersonInfo();

        // The initial WeChat row state depends only on local authorization: active with this
        // activity as listener (routed to onLick) when authorized, greyed out and not clickable
        // otherwise.
        boolean isauth = UMShareAPI.get(PersonInfoActivity.this).isAuthorize(PersonInfoActivity.this, SHARE_MEDIA.WEIXIN);
        if (isauth) {
            wx_unbind_tv.setTextColor(Color.parseColor("#323232"));
            wx_unbind_lv.setOnClickListener(PersonInfoActivity.this);
        } else {
            wx_unbind_tv.setTextColor(Color.parseColor("#999999"));
            wx_unbind_lv.setOnClickListener(null);
        }
    }

    /**
     * Puts the screen in edit mode: shows a red "save" button tagged 0 and enables every editable
     * field and the avatar.
     */
    public void setPersonInfoEdit() {
        id_over.setVisibility(View.VISIBLE);
        id_over.setText("保存");
        id_over.setTag(0);
        id_over.setTextColor(Color.parseColor("#ff0000"));
        tv_nickname.setEnabled(true);
        tv_email.setEnabled(true);
        tv_phone.setEnabled(true);
        circle_img.setEnabled(true);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.circle_img:
                ivw_add_img_onClick();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                saveInfo();
                break;
            case R.id.ivw_code:
                showImage();
                break;
            case R.id.ll_modify_pwd:
                getToActivity(ModifyPwdActivity.class, null);
                break;
            case R.id.wx_unbind_lv:
                wx_unbind_lv_onClick();
                break;
            // Logout order: cache the IM user and log out of the IM service, wipe the stored
            // session keys, open the login screen, close every other activity, then tell the
            // presenter to exit. The presenter still belongs to this finishing activity when
            // exitOtp runs.
            case R.id.ll_exit:
                loginOutSuccess();
                onClearCache();
                getToActivity(LoginActivity.class, null);
                ActivityTask.getInstance().finishOtherActivity(LoginActivity.class);
                iPersonInfoPresenter.exitOtp();
                break;
        }
    }

    /**
     * Any earlier popup is dismissed first so repeated taps never stack popups. The QR code spans
     * the screen width minus 10dp. Any failure, for example a null stored user info, is swallowed
     * and no popup appears.
     */
    private void showImage() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            View view = LayoutInflater.from(PersonInfoActivity.this).inflate(R.layout.popwin_person_info_code, null);
            LinearLayout llt_all = (LinearLayout) view.findViewById(R.id.llt_all);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivw_code_show);
            llt_all.setOnClickListener(llt_all_dimiss_onClick);
            UserInfoBean userInfoBean = loadUserInfo();
            int width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(10);
            Bitmap bitmap = EncodingHandler.createQRCode(userInfoBean.getId(), width);
            imageView.setImageBitmap(bitmap);
            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Sets a translucent dark backdrop. A PopupWindow needs a background drawable for
            // setOutsideTouchable to take effect.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(ivw_code, Gravity.CENTER, 0, 0);
        } catch (Exception e) {

        }
    }

    //选择照片
    private void ivw_add_img_onClick() {
        // Single-image picker with compression on; saveInfo uploads the compressed path. Passing
        // selectList preselects the previous choice.
        PictureSelector.create(PersonInfoActivity.this)
                .openGallery(chooseMode)
                .theme(themeId)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * Nickname is required. Phone and email are optional but must pass their format check when
     * present. Only the compressed files of the picked images are uploaded. An empty list means
     * the avatar is left unchanged.
     */
    private void saveInfo() {
        String name = tv_nickname.getText().toString();
        String email = tv_email.getText().toString();
        String phone = tv_phone.getText().toString();
        if (StringUtil.isEmpty(name)) {
            showErroeMsg("请输入昵称");
            return;
        }
        if (!StringUtil.isEmpty(phone)) {
            if (!StringUtil.checkMobileNumber(phone)) {
                showErroeMsg("手机号码不合法");
                return;
            }
        }
        if (!StringUtil.isEmpty(email)) {
            if (!StringUtil.checkEmail(email)) {
                showErroeMsg("请输入正确邮箱地址");
                return;
            }
        }
        List<File> updateBitmaps = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            File file = new File(selectList.get(i).getCompressPath());
            updateBitmaps.add(file);
        }
        iPersonInfoPresenter.saveData(name, phone, email, updateBitmaps);
    }

    @Override
    public void initInfo(ValidatePersonInfo bean) {
        if (bean != null) {
            try {
                if (bean.getNameJson() != null) {
                    tv_nickname.setText(bean.getNameJson().getName());
                }
                if (bean.getPhoneJson() != null) {
                    tv_phone.setText(bean.getPhoneJson().getPhone());
                }
                if (bean.getEmailJson() != null) {
                    tv_email.setText(bean.getEmailJson().getEmail());
                }
                // The avatar is loaded twice through different helpers; the Picasso load runs
                // last.
                ImageUtil.loadImage(PicassoHelper.imgPath(bean.getUserPic()), circle_img);
                UserInfoBean userInfoBean = loadUserInfo();
                // The small header QR code is 100 pixels and encodes the same user id as the
                // full-screen popup.
                Bitmap code_bitmap = EncodingHandler.createQRCode(userInfoBean.getId(), 100);
                ivw_code.setImageBitmap(code_bitmap);
                PicassoHelper.load(PersonInfoActivity.this, bean.getUserPic(), circle_img);
            } catch (Exception e) {

            }
        }
    }


    /**
     * 登出极光
     */
    public void loginOutSuccess() {
        try {
            // The IM username and avatar path are cached before logout so the login screen can
            // show them again. Nothing is done if no IM user is logged in.
            UserInfo userInfo = JMessageClient.getMyInfo();
            if (userInfo != null) {
                SharePreferenceManager.setCachedUsername(userInfo.getUserName());
                if (userInfo.getAvatarFile() != null) {
                    SharePreferenceManager.setCachedAvatarPath(userInfo.getAvatarFile().getAbsolutePath());
                }
                JMessageClient.logout();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 清空用户数据
     */
    public void onClearCache() {
        // Every session key is overwritten with an empty string, not removed, so readers must
        // treat "" as absent.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectHchString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_token_key", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userinfo", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userIsValidate", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_code", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_door_card_list", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentUserName", "");
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_enableParking", "");
    }

    @Override
    public void showErroeMsg(String err) {
        // Every error re-enables the save button, since validation failures return before any
        // request is sent.
        id_over.setEnabled(true);
        ToastUtil.show(PersonInfoActivity.this, err);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picked list replaces any earlier choice. Only the first item is previewed, from
            // its original path, not the compressed one.
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(PersonInfoActivity.this)
                        .load(selectList.get(0).getPath())
                        .apply(options)
                        .into(circle_img);
            }
        }
    }

}
