/*
 * Provides the shared behaviour for the app's activities. onCreate registers the activity on RxBus
 * and creates a CompositeDisposable, and onDestroy releases both. onResume and onPause report page
 * start and end to StatService, using a title looked up from an asset file. Helpers read the
 * stored user, community and building values from shared preferences, turning JSON into beans with
 * Gson, and build a media grid whose taps open an image preview, video playback or audio.
 * Navigation that needs a logged-in or verified user goes through getToActivity with flags. When a
 * check fails, it shows a prompt held in the shared dialog field instead of navigating.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.cn.org.cyberwayframework2_0.classes.base.AppBaseActivity;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import gorden.rxbus2.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class BaseActivity extends AppBaseActivity {
    /**
     * Created in onCreate and cleared, not replaced, in onDestroy. addDisposable recreates it if a
     * subclass has set it to null.
     */
    public CompositeDisposable mCompositeDisposable;//管理Disposable
    public MApplication mApplication;

    /**
     * Prompt shared by both checks in getToActivity and by the two click listeners. It stays set
     * until a button click cancels it and sets it back to null, so only one prompt is held at a
     * time.
     */
    public Dialog dialog;
    /**
     * Title found for this class in onResume. onPause reads it so the page end matches the start
     * call, which relies on onResume having run first.
     */
    private String tittle;

    @Override
    public void startView() {
        // startView delegates straight to the subclass hook, so each activity puts its presenter
        // setup in initPresenterComple.
        initPresenterComple();
    }

    @Override
    public int statusBarTintResource() {
        return R.color.system_statebar_color_bg;
    }

    /**
     * 默认跳转
     *
     * @param act
     * @param activityClass
     */
    public void startActivityDefault(Context act, Class<? extends BaseActivity> activityClass, Bundle bundle) {
        // Starts activityClass from the given context rather than from this activity; a null
        // bundle means no extras.
        Intent intent = new Intent(act, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        act.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the application object, so the app must run with MApplication as its Application
        // class.
        mApplication = ((MApplication) getApplication());
        // Paired with unRegister in onDestroy, which keeps the activity subscribed only between
        // onCreate and onDestroy.
        RxBus.get().register(this);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String name = this.getClass().getName();
        // Looks up the class's fully qualified name in the asset title table. An empty result
        // means no entry, so the plain StatService.onResume call is used instead of a named page
        // start.
        tittle = readKeyValueTxtToMap(name);
        if (!StringUtil.isEmpty(tittle)) {
            StatService.onPageStart(this, tittle);
        } else {
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the title stored by onResume so each onPageStart is matched by onPageEnd with the
        // same name, and each onResume by onPause.
        if (!StringUtil.isEmpty(tittle)) {
            StatService.onPageEnd(this, tittle);
        } else {
            StatService.onPause(this);
        }
    }


    /**
     * 跳转
     */
    public void getToActivity(Class<? extends BaseActivity> nextActivityClass, Bundle bundle) {
        // Builds the same intent as the two-argument startActivityDefault: starts the target from
        // this activity, adding the bundle's extras only when one is given.
        Intent intent = new Intent(this, nextActivityClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转
     */
    public void startActivityDefault(Class<? extends BaseActivity> nextActivityClass, Bundle bundle) {
        Intent intent = new Intent(this, nextActivityClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    /**
     * Returns null when nothing is stored under "sp_userinfo" or the value is empty; otherwise
     * Gson turns the stored JSON into a UserInfoBean. getToActivity treats null as not logged in.
     */
    public UserInfoBean loadUserInfo() {
        UserInfoBean userinfo = null;
        String userinfoItem = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userinfo");
        if (!StringUtil.isEmpty(userinfoItem)) {
            Type communityBeanTypeToken = new TypeToken<UserInfoBean>() {
            }.getType();
            userinfo = new Gson().fromJson(userinfoItem, communityBeanTypeToken);
        }
        return userinfo;

    }


    /**
     * 获取当前的小区信息
     *
     * @return
     */
    public CommunityBean loadCommunityInfo() {
        // Same pattern as loadUserInfo for the community stored under
        // "sp_currentSelectCommunityString"; null means none is stored.
        CommunityBean communityBean = null;
        String communityBeanItem = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(communityBeanItem)) {
            Type communityBeanTypeToken = new TypeToken<CommunityBean>() {
            }.getType();
            communityBean = new Gson().fromJson(communityBeanItem, communityBeanTypeToken);
        }
        return communityBean;
    }


    /**
     * 获取当前的buildingid
     *
     * @return
     */
    public String loadBuidlingId() {
        // Returns the stored string unparsed, so callers get whatever getInfo yields when nothing
        // is saved.
        String currentSelectBuildingString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectBuildingString");
        return currentSelectBuildingString;
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view has a window
     * token. Otherwise it returns without effect, so it can be called when nothing has focus.
     */
    public void hintKeyboard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Reads the detailed person info from "sp_userInfo_detail" the same way; it is null when
     * absent or empty.
     */
    public ValidatePersonInfo getUserInfoDetail() {
        ValidatePersonInfo userinfo = null;
        String userinfoItem = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userInfo_detail");
        if (!StringUtil.isEmpty(userinfoItem)) {
            Type communityBeanTypeToken = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            userinfo = new Gson().fromJson(userinfoItem, communityBeanTypeToken);
        }
        return userinfo;
    }

    /**
     * Reads the whole "tittle_name.txt" asset as UTF-8, splits it into lines, and splits each line
     * at '=' into key and value. It returns the value of the first line whose key equals key, or
     * "" when none does or the asset can't be read. Example: with the line "a.B=Home" and key
     * "a.B" it returns "Home".
     */
    public String readKeyValueTxtToMap(String key) {
        String value = "";
        try {
            InputStream in = getAssets().open("tittle_name.txt");
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            String s = new String(buffer, "utf-8");
            // CR and LF are both delimiters, so blank lines yield no tokens and CRLF or LF files
            // split the same way.
            StringTokenizer strToken = new StringTokenizer(s, "\r\n");
            while (strToken.hasMoreTokens()) {
                StringTokenizer strTokenLine = new StringTokenizer(strToken.nextToken(), "=");
                String leftKey = strTokenLine.nextToken();
                // A line with no '=' part ends the whole scan, so entries after such a line are
                // never found.
                if (strTokenLine.hasMoreTokens()) {
                    if (!StringUtil.isEmpty(leftKey) && (leftKey.equals(key))) {
                        // Only the text up to any second '=' is returned, because the tokenizer
                        // splits there too: "a=b=c" gives "b".
                        value = strTokenLine.nextToken();
                        break;
                    }
                } else {
                    break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 设置图片和语音视频的显示
     *
     * @param context
     * @param recyclerView
     * @param datas
     */
    public void setRecyclerView(final Context context, RecyclerView recyclerView, ArrayList<String> datas, String flag) {
        // Does nothing for a null or empty list. Otherwise each non-empty path without "http" is
        // prefixed with AppConfig.baseURL and written back into the caller's list. Each path is
        // then sorted by extension: .jpg or .png become type-0 images in both lists, .mp4 a video
        // and .mp3 audio. Any other path is left out of the grid.
        if (null != datas && datas.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            final ArrayList<LocalMedia> imgMediaArrayList = new ArrayList<>();
            //语音视频和图片
            for (int i = 0; i < datas.size(); i++) {
                if (!StringUtil.isEmpty(datas.get(i))) {
                    if (!datas.get(i).contains("http")) {
                        datas.set(i, AppConfig.baseURL + datas.get(i));
                    }

                    // The image check comes first, so a path containing both ".jpg" and ".mp4" is
                    // shown as an image.
                    if (datas.get(i).contains(".jpg") || datas.get(i).contains(".png")) {
                        localMediaArrayList.add(new LocalMedia(datas.get(i), 0, 0, ""));
                        imgMediaArrayList.add(new LocalMedia(datas.get(i), 0, 0, ""));
                    } else if (datas.get(i).contains(".mp4")) {
                        //mp4
                        localMediaArrayList.add(new LocalMedia(datas.get(i), 0, PictureMimeType.ofVideo(), ""));
                    } else if (datas.get(i).contains(".mp3")) {
                        localMediaArrayList.add(new LocalMedia(datas.get(i), 0, PictureMimeType.ofAudio(), ""));
                    }
                }
            }

            // The grid has Constants.spanCount columns laid out vertically; flag is passed
            // unchanged to GridAdapter.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);

            GridAdapter mAdapter = new GridAdapter(context, flag);
            mAdapter.setList(localMediaArrayList);
            // The select limit equals the number of items shown.
            mAdapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (localMediaArrayList.size() > 0) {
                        // position indexes localMediaArrayList; the image cases pass imgPosition,
                        // the count of images before it, to openExternalPreview on
                        // imgMediaArrayList.
                        LocalMedia media = localMediaArrayList.get(position);
                        int mimeType = media.getMimeType();
                        int imgPosition = 0;
                        // Example: for [a.jpg, b.mp4, c.png], tapping position 2 counts only
                        // a.jpg, so imgPosition is 1, the index of c.png among the images. This
                        // holds with the video counted as type 2, the value the switch routes to
                        // video playback.
                        for (int j = 0; j < position; j++) {
                            int prevType = localMediaArrayList.get(j).getMimeType();
                            if (prevType == 0 || prevType == 1) {
                                imgPosition++;
                            }
                        }
                        switch (mimeType) {
                            //图片
                            case 0:
                                // Both image types open the preview on the image-only list at
                                // imgPosition.
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(imgPosition, imgMediaArrayList);
                                break;
                            case 1:
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(imgPosition, imgMediaArrayList);
                                break;
                            case 2:
                                // Video plays from the item's full path.
                                PictureSelector.create((Activity) context).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                // Each audio tap makes a new VoicePlayNoProgressHandle that plays
                                // the stored path.
                                VoicePlayNoProgressHandle voicePlayNoProgressHandle = new VoicePlayNoProgressHandle();
                                voicePlayNoProgressHandle.playUrl((localMediaArrayList.get(position)).getPath());
                                break;
                            // Items of any other type do nothing on tap.
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转界面
     *
     * @param nextActivityClass 要跳转的Activity
     * @param bundle            要携带的参数
     * @param isCheckCommunity  是否判断小区，isLogin为true才可用
     */
    public void getToActivity(Class<? extends BaseActivity> nextActivityClass, Bundle bundle, Boolean isLogin, Boolean isCheckCommunity) {
        // isLogin and isCheckCommunity are unboxed, so neither may be null. Without a stored user,
        // the login prompt is shown and navigation stops.
        if (isLogin) {
            UserInfoBean userInfoBean = loadUserInfo();
            if (null == userInfoBean) {
                //未登录
                if (null == dialog) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(
                            this,
                            "温馨提示",
                            "该功能仅对小区登录用户开放",
                            "取消",
                            "立即登录",
                            cancelClickListener,
                            new OKListener(LoginActivity.class, false));
                }
                showDialog(dialog);
                return;
            }
        }

        // Applies only when isLogin is true, so isCheckCommunity has no effect on its own. It then
        // tests MApplication.userIsValidate.
        if (isLogin && isCheckCommunity && !MApplication.userIsValidate) {
            //登录用户且需要验证
            if (null == dialog) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(
                        this,
                        "温馨提示",
                        "该功能仅对本小区认证用户开放",
                        "取消",
                        "立即认证",
                        cancelClickListener,
                        new OKListener(UserServiceValidateActivity.class, false));
            }
            showDialog(dialog);
            return;
        }

        // Reached when both checks passed or were not requested.
        startActivityDefault(nextActivityClass, bundle);
    }


    public void showDialog(Dialog dialog) {
        // Skips show for a dialog that is already visible, so repeated taps don't stack calls.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Cancels and forgets the shared dialog so the next failed check builds a fresh one; does
     * nothing if it is null or hidden.
     */
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Confirm-button handler: starts the stored activity class with no extras and optionally
     * finishes this activity. It then cancels and clears the shared dialog, as cancelClickListener
     * does.
     */
    public class OKListener implements View.OnClickListener {
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> act, boolean isFinish) {
            this.activity = act;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(BaseActivity.this, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // With isFinish true, this activity closes after starting the target; both uses in
            // this class pass false.
            if (isFinish) {
                finish();
            }
        }
    }

    /**
     * 添加到容器
     *
     * @param mDisposable
     */
    public void addDisposable(Disposable mDisposable) {
        // Lazily recreates the container so adding never hits a null field.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * 清空
     */
    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes every added Disposable but keeps the container usable for later adds,
            // unlike dispose.
            mCompositeDisposable.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the disposables and removes the RxBus registration made in onCreate.
        clearDisposable();
        RxBus.get().unRegister(this);
    }


    /**
     * 验证手机号码时候合格
     *
     * @param mobileNO
     */
    public boolean checkPhoneNo(EditText mobileNO) {
        // Checks the trimmed text in order: empty, length not 11, then
        // StringUtil.checkMobileNumber. The first failure shows its toast and returns false.
        // Example: " 12345 " trims to 5 characters and fails the length check.
        if (StringUtil.isEmpty(mobileNO.getText().toString().trim())) {
            ToastUtil.show(this, "手机号为空");
            return false;
        } else if (mobileNO.getText().toString().trim().length() != 11) {
            ToastUtil.show(this, "手机号长度错误");
            return false;
        } else if (!StringUtil.checkMobileNumber(mobileNO.getText().toString().trim())) {
            ToastUtil.show(this, "手机号格式错误");
            return false;
        }
        return true;
    }


    /**
     * Subclass hook run from startView.
     */
    abstract public void initPresenterComple();


}
