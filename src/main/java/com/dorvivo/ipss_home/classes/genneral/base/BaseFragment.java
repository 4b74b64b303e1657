/*
 * Gives the app's fragments the same navigation, stored-data and media-grid helpers as
 * BaseActivity, working through the host activity returned by getActivity(). The fragment
 * registers on RxBus in onCreate and unregisters in onDestroy. startView calls initPresenterComple
 * and then setOnclickListener. getToActivity with flags casts the host to MainActivity to read the
 * logged-in user. It uses this fragment's own dialog field for the login and verification prompts,
 * which the button listeners clear again.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.org.cyberwayframework2_0.classes.base.AppBaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import gorden.rxbus2.RxBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

public abstract class BaseFragment extends AppBaseFragment {

    /**
     * This fragment's own prompt, separate from the host's dialog. It is built once and kept until
     * a button click cancels it and sets it to null.
     */
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy.
        RxBus.get().register(this);
    }

    @Override
    public void startView() {
        initPresenterComple();
        // Runs after initPresenterComple, so listeners attached in setOnclickListener can use
        // whatever the presenter setup created.
        setOnclickListener();
    }

    /**
     * Empty hook; subclasses override it to attach click listeners.
     */
    public void setOnclickListener() {

    }

    public void getToActivity(Class<? extends BaseActivity> nextActivityClass, Bundle bundle) {
        // Needs the fragment to be attached, since getActivity() supplies the context for the
        // intent.
        Intent intent = new Intent(getActivity(), nextActivityClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 跳转
     */
    public void startActivityDefault(Class<? extends BaseActivity> nextActivityClass, Bundle bundle) {
        Intent intent = new Intent(getActivity(), nextActivityClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 获取当前的小区信息
     * @return
     */
    public CommunityBean loadCommunityInfo() {
        // Returns null when nothing is stored or the value is empty; otherwise Gson parses the
        // JSON into a CommunityBean.
        CommunityBean communityBean=null;
        String communityBeanItem = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(communityBeanItem)) {
            Type communityBeanTypeToken = new TypeToken<CommunityBean>() {
            }.getType();
            communityBean = new Gson().fromJson(communityBeanItem, communityBeanTypeToken);
        }
        return communityBean;
    }

    /**
     * Same "sp_userinfo" read as BaseActivity.loadUserInfo; null means no user is saved.
     */
    public UserInfoBean loadUserInfo(){
        UserInfoBean userInfoBean=null;
        String userinfoItem = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_userinfo");
        if (!StringUtil.isEmpty(userinfoItem)) {
            Type userinfoTypeToken = new TypeToken<UserInfoBean>() {
            }.getType();
            userInfoBean = new Gson().fromJson(userinfoItem, userinfoTypeToken);
        }

        return userInfoBean;
    }




    /**
     * Works like BaseActivity.setRecyclerView, except the adapter always gets "" as its flag.
     * Paths lacking "http" are still prefixed with AppConfig.baseURL in the caller's list.
     */
    public void setRecyclerView(final Context context, RecyclerView recyclerView, ArrayList<String> datas) {
        if (null != datas && datas.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            final ArrayList<LocalMedia> imgMediaArrayList = new ArrayList<>();
            //语音视频和图片
            for (int i = 0; i < datas.size(); i++) {
                if (!StringUtil.isEmpty(datas.get(i))) {
                    if (!datas.get(i).contains("http")) {
                        datas.set(i, AppConfig.baseURL+datas.get(i));
                    }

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

            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);

            GridAdapter mAdapter = new GridAdapter(context, "");
            mAdapter.setList(localMediaArrayList);
            mAdapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (localMediaArrayList.size() > 0) {
                        // position indexes the full media list; the image preview receives the
                        // matching index within the image-only list.
                        LocalMedia media = localMediaArrayList.get(position);
                        int mimeType = media.getMimeType();
                        int imgPosition = 0;
                        // Counts only earlier items of type 0. Example: for [a.jpg, b.mp3, c.jpg],
                        // tapping position 2 gives imgPosition 1, with the audio's type not 0.
                        for (int j = 0; j < position; j++) {
                            if (localMediaArrayList.get(j).getMimeType() == 0) {
                                imgPosition++;
                            }
                        }
                        switch (mimeType) {
                            //图片
                            case 0:
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(imgPosition, imgMediaArrayList);
                                break;
                            case 1:
                                PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(imgPosition, imgMediaArrayList);
                                break;
                            case 2:
                                PictureSelector.create((Activity) context).externalPictureVideo(media.getPath());
                                break;
                            case 3:
                                VoicePlayNoProgressHandle voicePlayNoProgressHandle = new VoicePlayNoProgressHandle();
                                voicePlayNoProgressHandle.playUrl((localMediaArrayList.get(position)).getPath());
                                break;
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
        // isLogin and isCheckCommunity are unboxed, so neither may be null. The user lookup casts
        // the host to MainActivity, so this path needs the fragment to be inside MainActivity.
        if (isLogin) {
            UserInfoBean userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
            if (null == userInfoBean) {
                //未登录
                if (null == dialog) {
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(
                            getActivity(),
                            "温馨提示",
                            "该功能仅对小区登录用户开放",
                            "取消",
                            "立即登录",
                            cancelClickListener,
                            new OKListener(LoginActivity.class, false));
                }
                // Shows the held dialog, which may be one built by an earlier call.
                showDialog(dialog);
                return;
            }
        }

        // Verification is checked only when isLogin is true and the user is not marked valid in
        // MApplication.userIsValidate.
        if (isLogin && isCheckCommunity && !MApplication.userIsValidate) {
            //登录用户且需要验证
            if (null == dialog) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(
                        getActivity(),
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
        // Skips show for a dialog that is already visible.
        if (null != dialog&&!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Cancels and clears this fragment's dialog so the next failed check builds a new one.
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
     * Confirm handler: starts the target activity from the host with no extras, then cancels and
     * clears the dialog.
     */
    class OKListener implements View.OnClickListener {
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
            Intent intent = new Intent(getActivity(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // Finishing casts the host to MainActivity; both uses in this class pass false.
            if (isFinish) {
                ((MainActivity) getActivity()).finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the RxBus registration made in onCreate.
        RxBus.get().unRegister(this);
    }


    /**
     * Subclass hook run first by startView.
     */
    abstract public void initPresenterComple();
}
