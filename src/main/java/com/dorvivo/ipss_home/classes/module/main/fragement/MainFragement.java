/*
 * Runs the app's home screen: it shows the selected community's name, two image carousels, paged
 * announcements and activity cards, and sends taps on the service shortcuts to other screens. When
 * the framework reports the presenter stage ready, initPresenterComple posts an RxBus event,
 * builds a one-shot AMap location client, creates MainFragmentPresenter and asks it for the
 * community list; the presenter then drives the view through the IMainFragmentView methods here,
 * such as fillData, setIndexData, initNews and showMessage. Each onResume restarts location and
 * reloads the index data for the community MainActivity holds. Screen changes go through
 * getToActivity, which gates them on login and community verification using one shared dialog
 * field.
 */
package com.dorvivo.ipss_home.classes.module.main.fragement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.BadgeView;
import com.dorvivo.ipss_home.classes.genneral.view.cycleView.ImageHomeCycleView;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRepairActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.CommunityAnnouncementActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.LifePaymentActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.NegihbhoodActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.QrOpenDoorActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainFragmentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.IndexDataBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.MainFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MenuCategoryListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import gorden.rxbus2.RxBus;
import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.utils.SharePreferenceManager;
import jiguang.chat.utils.ThreadUtil;

@Layout(R.layout.fragement_main)
public class MainFragement extends BaseFragment implements IMainFragmentView, AMapLocationListener {

    @Id(R.id.bottom_xbanner)
    private ImageHomeCycleView bottom_xbanner;

    /**
     * Advertisements shown in the bottom carousel; bottomListener indexes into this list by click
     * position, so it is replaced together with the carousel's image list.
     */
    private List<IndexDataBean.Advertisement> bottomBannerList;

    /**
     * Slides shown in the top carousel, read by listener by click position; when an empty slide
     * list arrives it keeps its old value while the carousel is hidden.
     */
    private List<IndexDataBean.Image> bannerList;

    /**
     * Created in initLocation, started on every onResume, and destroyed and nulled in onDestroy.
     */
    public AMapLocationClient mlocationClient;

    @Click
    @Id(R.id.ll_item)
    private LinearLayout ll_item;

    /**
     * Set only in initPresenterComple; onResume, fillData and the parking tap call it, so they
     * depend on that method having run first.
     */
    private IMainFragmentPresenter iMainFragmentPresenter;

    //定义AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Top carousel; hidden in favour of iv_default when there are no slides or no logged-in user.
     */
    @Id(R.id.cycleView)
    private ImageHomeCycleView bannerView;

    /**
     * Holds one inflated card per activity, rebuilt from scratch by loadHotActionViewPager.
     */
    @Id(R.id.lv)
    private LinearLayout lv;

    @Click
    @Id(R.id.tv_item_name)
    private TextView tv_item_name;

    /**
     * Unread-message badge, shown or hidden by initNews and hidden on resume when nobody is logged
     * in.
     */
    @Click
    @Id(R.id.badgeView)
    private BadgeView badgeView;

    /**
     * Handed to the presenter in initPresenterComple, which sets up its pull-to-refresh.
     */
    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Each child page holds up to two announcement titles, built by loadNoticeMsg.
     */
    @Id(R.id.lv_notification_list)
    ViewFlipper lv_notification_list;

    @Click
    @Id(R.id.tv_llq)
    private TextView tv_llq;

    @Click
    @Id(R.id.tv_lxgj)
    private TextView tv_lxgj;

    @Click
    @Id(R.id.tv_znmj)
    private TextView tv_znmj;

    @Click
    @Id(R.id.tv_tcgl)
    private TextView tv_tcgl;

    @Click
    @Id(R.id.tv_wyjf)
    private TextView tv_wyjf;

    @Click
    @Id(R.id.tv_repair)
    private TextView tv_repair;

    @Click
    @Id(R.id.tv_firstpage_wyjf)
    private TextView tv_firstpage_wyjf;

    /**
     * Placeholder banner image shown when the carousel is hidden.
     */
    @Id(R.id.iv_default)
    ImageView iv_default;

    @Click
    @Id(R.id.tv_wjdc)
    private TextView tv_wjdc;

    @Click
    @Id(R.id.tv_ckgd)
    private TextView tv_ckgd;

    @Click
    @Id(R.id.iv_msg)
    private ImageView iv_msg;

    /**
     * Verification prompt, visible only for a logged-in user whose index data does not report
     * hasAuth 1.
     */
    @Click
    @Id(R.id.rv_validate)
    private RelativeLayout rv_validate;

    @Click
    @Id(R.id.iv_notifition_more)
    private ImageView iv_notifition_more;

    /**
     * One dialog shared by showDialog, showMessage and getToActivity; it is built only while null
     * and set back to null by the button listeners, so a caller finding it already built shows
     * that existing dialog rather than its own.
     */
    private Dialog dialog;

    @Click
    @Id(R.id.rl_name)
    private RelativeLayout rl_name;

    @Click
    @Id(R.id.tv_fyjn)
    private TextView tv_fyjn;

    @Click
    @Id(R.id.tv_fywj)
    private TextView tv_fywj;

    @Click
    @Id(R.id.ll_detail)
    private LinearLayout ll_detail;

    @Click
    @Id(R.id.item_view)
    private HorizontalScrollView item_view;

    /**
     * Order matters: location and community loading come first, then the presenter is created
     * before it is used to bind the refresh layout and fetch the community list.
     */
    @Override
    public void initPresenterComple() {
        //通知刷新数据
        RxBus.get().send(4);
        // onResume starts location only when mlocationClient is non-null, so location requests
        // begin once this has run.
        initLocation();
        //加载当前小区详情
        loadCurrentCommunityInfo();

        // Later presenter calls in onResume, fillData and the parking tap all assume this field is
        // already set.
        iMainFragmentPresenter = new MainFragmentPresenter(this, getActivity());
        iMainFragmentPresenter.initXrfreshView(refreshLayout);
        iMainFragmentPresenter.getCommunityList();
    }

    /**
     * Called directly at start-up and again whenever an RxBus event with code 3 arrives, on the
     * main thread; the community returned by MainActivity is discarded here.
     */
    @Subscribe(code = 3, threadMode = ThreadMode.MAIN)
    public void loadCurrentCommunityInfo() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.loadCommunityInfo();
    }

    /**
     * If the cached user has a non-empty avatar path, the avatar is pushed to the chat account in
     * the background.
     */
    @Override
    public void initView() {
        //初始化本地用户头像信息
        UserInfoBean userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
        if (userInfoBean != null && !StringUtil.isEmpty(userInfoBean.getAvatar()))
            updateJGAvatar(userInfoBean.getAvatar());
    }

    /**
     * Counts above 99 are capped for display, e.g. 150 becomes "99+" while 7 stays "7"; the raw
     * count goes to MApplication.count, which is reset to 0 when there is nothing new.
     */
    @Override
    public void initNews(boolean hasNew, int count) {
        if (hasNew) {
            badgeView.setVisibility(View.VISIBLE);
            String num = "";
            if (count > 99) {
                num = "99+";
            } else {
                num = count + "";
            }
            badgeView.setText(num);
            MApplication.count = count;
        } else {
            badgeView.setVisibility(View.GONE);
            MApplication.count = 0;
        }
    }


    /**
     * Releases the location client before the fragment itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * 更新极光聊天图像
     */
    private void updateJGAvatar(final String path) {
        // The file step can throw IOException, so the work runs on a worker thread from ThreadUtil
        // and any failure is only printed.
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The avatar path is first resolved by PicassoHelper.imgPath, then converted
                    // to a local file under the "userPic" name; an empty result skips the upload.
                    final String filename = FileUtils.urlToFile(PicassoHelper.imgPath(path), "userPic");
                    if (!StringUtil.isEmpty(filename))
                        JMessageClient.updateUserAvatar(new File(filename), new BasicCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage) {
                                // A response code of 0 means the upload succeeded, so the cached
                                // avatar path changes only on success.
                                if (responseCode == 0) {
                                    SharePreferenceManager.setCachedAvatarPath(filename);
                                }
                            }
                        });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each case passes two flags to getToActivity, (isLogin, isValidate): the neighbourhood tile
     * needs login and verification, messages need only login, and the category list needs neither.
     */
    @Override
    public void onLick(View view) {
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.iv_msg:
            case R.id.badgeView:
                getToActivity(MyMessageActivity.class, null, true, false);
                break;

            case R.id.ll_item:
            case R.id.tv_item_name:
                Intent intent = new Intent(getActivity(), SwitchCommunityActivity.class);
                // Request code 101 pairs with onActivityResult, which broadcasts a refresh only
                // when the result code is also 101.
                startActivityForResult(intent, 101);
                break;

            case R.id.tv_llq:
                getToActivity(NegihbhoodActivity.class, null, true, true);
                break;

            case R.id.tv_lxgj:
                getToActivity(ManagerActivity.class, null, true, true);
                break;

            case R.id.tv_ckgd:
                getToActivity(MenuCategoryListActivity.class, null, false, false);
                break;

            case R.id.tv_znmj:
                getToActivity(QrOpenDoorActivity.class, null, true, true);
                break;

            case R.id.tv_tcgl:
                //检测小区是否能够用停车管理功能，能则进入停车管理
                CommunityBean parkingCommunity = ((MainActivity) getActivity()).loadCommunityInfo();
                if (parkingCommunity != null)
                    iMainFragmentPresenter.parkingEnable(parkingCommunity.getId());
                break;

            case R.id.tv_wyjf:
                getToActivity(LifePaymentActivity.class, null, true, true);
                break;

            case R.id.tv_repair:
                getToActivity(ApplyRepairActivity.class, null, true, true);
                break;

            case R.id.tv_firstpage_wyjf:
                getToActivity(LifePaymentActivity.class, null, true, true);
                break;

            case R.id.tv_fyjn:
                ToastUtil.show(getActivity(), "开发中敬请期待");
                break;

            case R.id.tv_fywj:
                ToastUtil.show(getActivity(), "开发中敬请期待");
                break;

            case R.id.tv_wjdc:
                // Opens the survey page only while the caption matches the fixed text; the URL
                // carries the user id, e.g. user id 42 gives "/survey/app/moblist?uid=42", and an
                // empty uid when nobody is logged in.
                if (tv_wjdc.getText().toString().trim().equals("问卷调查")) {
                    bundle.putString("titleName", "调查问卷");
                    UserInfoBean surveyUser = loadUserInfo();
                    bundle.putString("url", "/survey/app/moblist?uid=" + (surveyUser != null ? surveyUser.getId() : ""));
                    bundle.putBoolean("isNotNeedLogin", true);
                    getToActivity(H5Activity.class, bundle);
                }
                break;

            case R.id.ll_detail:
                break;

            case R.id.tv_free:
                getToActivity(LifePaymentActivity.class, null, true, true);
                break;

            case R.id.rv_validate:
                // The verification screen opens directly, without the login or verification checks
                // of getToActivity.
                intent = new Intent(getActivity(), UserServiceValidateActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_notifition_more:
                getToActivity(CommunityAnnouncementActivity.class, null, true, true);
                break;
        }


    }

    /**
     * Builds a one-button notice dialog on first use, closed by cancelListener, and shows the
     * shared dialog.
     */
    public void showDialog() {
        if (dialog == null)
            dialog = DialogUtil.showForceUpdateCustomDialog(getActivity(), "提示", "该功能暂未开放，敬请期待", "确定", cancelListener);
        showDialog(dialog);
    }


    @Override
    public void fillData(CommunityBean bean) {
        if (bean != null) {
            tv_item_name.setText(bean.getName());
            updateCommunityValidateState(bean.getId());
            iMainFragmentPresenter.indexData(bean.getId());
        }
    }

    @Override
    public void updateCommunityValidateState(String cid) {
        // The stored string is JSON parsed into ValidatePersonInfo; when nothing is stored,
        // MApplication.userIsValidate is left unchanged.
        String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(str)) {
            Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            ValidatePersonInfo validatePersonInfo = new Gson().fromJson(str, validateBeanType);
            // With at least one authorised community, CheckUserIsValidateUtils decides the flag
            // for cid; a missing or empty list forces it to false.
            if (validatePersonInfo != null && validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                CheckUserIsValidateUtils.checkUserIsValidateFromId((BaseActivity) getActivity(), validatePersonInfo, cid);
            } else {
                MApplication.userIsValidate = false;
            }
        }
    }


    /**
     * 轮播滚动
     */
    public void loadBanner(ArrayList<IndexDataBean.Image> bannerBeans) {
        // A null or empty list hides the carousel and shows the default image instead.
        if (bannerBeans == null || bannerBeans.size() <= 0) {
            // 轮播图
            bannerView.setVisibility(View.GONE);
            //设置默认图片
            iv_default.setVisibility(View.VISIBLE);
            iv_default.setImageResource(R.drawable.banner_default);
        } else {
            bannerList = bannerBeans;
            if (bannerBeans.size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                iv_default.setVisibility(View.GONE);
                // URLs are built in the same order as bannerList, so the position passed to
                // listener matches the slide the user tapped.
                ArrayList<String> img_url = new ArrayList<>();
                for (int i = 0; i < bannerBeans.size(); i++) {
                    img_url.add(PicassoHelper.imgPath(bannerBeans.get(i).getSlideshowImgUrl()));
                }
                bannerView.setImageResources(img_url, listener, true, ImageView.ScaleType.FIT_XY);
            } else {
                bannerView.setVisibility(View.GONE);
                //设置默认图片
                iv_default.setVisibility(View.VISIBLE);
                iv_default.setImageResource(R.drawable.banner_default);
            }
        }
    }


    @Override
    public void setIndexData(IndexDataBean bean) {
        // The prompt shows only for a logged-in user without hasAuth 1, e.g. logged in with
        // hasAuth 0 shows it, while no login hides it whatever hasAuth says.
        UserInfoBean bean1 = loadUserInfo();
        if (bean1 != null) {
            if (bean.getHasAuth() == 1) {
                //已认证
                rv_validate.setVisibility(View.GONE);
            } else {
                rv_validate.setVisibility(View.VISIBLE);
            }
        } else {
            rv_validate.setVisibility(View.GONE);
        }
        //轮播banner
        ArrayList<IndexDataBean.Image> bannerBeans = bean.getSlideshowImgsObj();
        loadBanner(bannerBeans);
        //加载广告
        ArrayList<IndexDataBean.Advertisement> bottomBannerBeans = bean.getAdvertisement();

        // Ads replace bottomBannerList only when non-empty; otherwise the bottom carousel is
        // hidden.
        if (bottomBannerBeans != null && bottomBannerBeans.size() > 0) {
            bottomBannerList = bottomBannerBeans;
            bottom_xbanner.setVisibility(View.VISIBLE);
            ArrayList<String> img_url = new ArrayList<>();
            for (int i = 0; i < bottomBannerList.size(); i++) {
                img_url.add(PicassoHelper.imgPath(bottomBannerList.get(i).getImageURL()));
            }
            bottom_xbanner.setImageResources(img_url, bottomListener, true, ImageView.ScaleType.FIT_XY);
        } else {
            bottom_xbanner.setVisibility(View.GONE);
        }
        //加载公告
        if (bean.getNews() != null && bean.getNews().size() > 0) {
            loadNoticeMsg(bean.getNews());
        } else {
            lv_notification_list.removeAllViews();
        }

        //加载活动图片
        if (bean.getActivityList() != null && bean.getActivityList().size() > 0) {
            List<IndexDataBean.HotActionBean> hotActionBeans = new ArrayList<>();
            hotActionBeans.addAll(bean.getActivityList());
            loadHotActionViewPager(hotActionBeans);
        } else {
            lv.removeAllViews();
            lv.setVisibility(View.GONE);
        }
    }


    /**
     * Announcements are paired into pages by stepping two at a time, e.g. five items give pages
     * (0,1), (2,3) and (4); the old pages are removed first so repeated calls do not pile up.
     */
    public void loadNoticeMsg(ArrayList<IndexDataBean.News> noticeList) {
        lv_notification_list.removeAllViews();
        int num = noticeList.size();
        for (int i = 0; i < num; i += 2) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_msg, null);
            TextView tv_content1 = (TextView) convertView.findViewById(R.id.tv_news1);
            final TextView tv_content2 = (TextView) convertView.findViewById(R.id.tv_news2);

            if (i < num) {
                final IndexDataBean.News news1 = noticeList.get(i);
                tv_content1.setText(news1.getTitle());
                tv_content1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the detail URL in H5Activity with the title as page title
                        // when the title is non-empty, otherwise a toast is shown.
                        if (!StringUtil.isEmpty(news1.getTitle())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", news1.getDetailUrl());
                            bundle.putString("titleName", news1.getTitle());
                            getToActivity(H5Activity.class, bundle, true, false);
                        } else {
                            ToastUtil.show(getActivity(), "请配置详情地址");
                        }
                    }
                });
            } else {
                tv_content1.setVisibility(View.GONE);
            }

            // On an odd-length list the last page has no second item, so its second line is hidden
            // and the first is centred vertically.
            if ((i + 1) < num) {
                final IndexDataBean.News news2 = noticeList.get(i + 1);
                tv_content2.setText(news2.getTitle());
                tv_content2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtil.isEmpty(news2.getTitle())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", news2.getDetailUrl());
                            bundle.putString("titleName", news2.getTitle());
                            getToActivity(H5Activity.class, bundle, true, false);
                        } else {
                            ToastUtil.show(getActivity(), "请配置详情地址");
                        }
                    }
                });
            } else {
                tv_content2.setVisibility(View.GONE);
                tv_content1.setGravity(Gravity.CENTER_VERTICAL);
            }
            lv_notification_list.addView(convertView);
        }
    }


    /**
     * Clears the container and inflates one card per activity in list order, each showing name,
     * date range, sign-up count and status.
     */
    public void loadHotActionViewPager(List<IndexDataBean.HotActionBean> hotActionBeans) {
        lv.removeAllViews();
        lv.setVisibility(View.VISIBLE);
        for (int j = 0; j < hotActionBeans.size(); j++) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.firstpage_item_action_info, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            ImageView imageButton = (ImageView) view.findViewById(R.id.imgBtn);
            TextView tv_action_person = (TextView) view.findViewById(R.id.tv_action_person);
            TextView tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            ImageView view1 = (ImageView) view.findViewById(R.id.iv_state);
            View view2 = view.findViewById(R.id.sep);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rv);
            TextView tv_state = (TextView) view.findViewById(R.id.tv_state);

            final IndexDataBean.HotActionBean hotActionBean = hotActionBeans.get(j);
            tv_title.setText(hotActionBean.getName());
            tv_time.setText(hotActionBean.getStartDate() + "  -  " + hotActionBean.getEndDate());
            tv_action_person.setText("已有" + hotActionBean.getCount() + "人报名");
            // Status 0, 1 and 2 map to three fixed labels; any other value keeps the text the
            // layout already has.
            if (hotActionBean.getStatus() == 0) {
                tv_state.setText("报名中");
            } else if (hotActionBean.getStatus() == 1) {
                tv_state.setText("已满额");
            } else if (hotActionBean.getStatus() == 2) {
                tv_state.setText("已结束");
            }

            tv_end_time.setVisibility(View.GONE);
            // Only the first image URL of the activity is loaded into the card.
            if (hotActionBean.getXBannerUrl() != null && hotActionBean.getXBannerUrl().size() > 0)
                PicassoHelper.load(getActivity(), hotActionBean.getXBannerUrl().get(0), imageButton);

            imageButton.setAdjustViewBounds(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a non-empty activity id, MessageFormat substitutes it for the {0}
                    // placeholder of AppConfig.communityActionDetailURL, e.g. id "12" replaces {0}
                    // with 12, and the page opens with type "action"; an empty id makes the card
                    // do nothing.
                    if (!StringUtil.isEmpty(hotActionBean.getActId())) {
                        Intent intent = new Intent(getActivity(), H5Activity.class);
                        Bundle bundle = new Bundle();
                        String url = MessageFormat.format(AppConfig.communityActionDetailURL, hotActionBean.getActId());
                        bundle.putString("url", url);
                        bundle.putString("type", "action");
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }
            });
            lv.addView(view);
        }
    }

    /**
     * Closes the shared dialog only if it is showing and clears the field, so the next caller
     * builds a fresh dialog.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Shows logStr only when no shared dialog exists yet; otherwise the already built dialog is
     * shown again.
     */
    @Override
    public void showMessage(String logStr) {
        if (dialog == null)
            dialog = DialogUtil.showForceUpdateCustomDialog(getActivity(), "温馨提示", logStr, "确定", cancelClickListener);
        showDialog(dialog);
    }

    /**
     * 认证取消监听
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
     * Checks run in order: login first, then verification, which is tested only when isLogin is
     * true, e.g. isLogin true, isValidate true, logged in but MApplication.userIsValidate false
     * gives the verify dialog instead of the screen.
     */
    @Override
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        if (isLogin) {
            UserInfoBean userInfoBean = ((MainActivity) getActivity()).loadUserInfo();
            if (userInfoBean == null) {
                if (dialog == null)
                    dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, false));
                showDialog(dialog);
                return;
            }
        }

        if (isLogin && isValidate && (!MApplication.userIsValidate)) {
            if (dialog == null)
                dialog = DialogUtil.showNoramlUpdateCustomDialog(getActivity(), "温馨提示", "该功能仅对本小区认证用户开放", "取消", "立即认证", cancelClickListener, new OKListener(UserServiceValidateActivity.class, false));
            showDialog(dialog);
            return;
        }

        startActivityDefault(activity, bundle);
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Every resume restarts the one-shot location and reloads the index data for the community
     * MainActivity holds.
     */
    @Override
    public void onResume() {
        super.onResume();
        //启动定位
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
        CommunityBean communityBean = ((MainActivity) getActivity()).loadCommunityInfo();
        if (communityBean != null) {
            tv_item_name.setText(communityBean.getName());
            updateCommunityValidateState(communityBean.getId());
            iMainFragmentPresenter.indexData(communityBean.getId());
        }
        //判断用户是否登录
        if (loadUserInfo() != null) {
            iMainFragmentPresenter.getPersonInfo();
            iMainFragmentPresenter.hasNews();
            //已登录
            iv_default.setVisibility(View.GONE);
        } else {
            //未登录 则设置认证模块不可见
            rv_validate.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);

            bannerView.setVisibility(View.GONE);
            iv_default.setVisibility(View.VISIBLE);
            iv_default.setImageResource(R.drawable.banner_default);
        }
    }


    /**
     * setOnceLocation(true) makes each startLocation call deliver a single fix, so one fix is
     * requested per resume in high-accuracy mode.
     */
    private void initLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //只定位一次
        mLocationOption.setOnceLocation(true);
        mlocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means a usable fix, stored in the MApplication lat and lng fields; failed
        // fixes leave the previous values in place.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                MApplication.lat = amapLocation.getLatitude();
                MApplication.lng = amapLocation.getLongitude();
            }
        }
    }

    @Override
    public void onRequestStart() {
        // Shows the framework's loading dialog while a presenter request runs; onRequestEnd closes
        // it.
        AlertDialogUtil.showProgressDlg(getActivity(), R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(getActivity());
    }

    @Override
    public void updateDlczBtnState() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 101: the request code set when opening the community switcher, and
        // the result code that screen returns.
        if ((requestCode == 101) && (resultCode == 101)) {
            sendRefreshBroadCastReceiver();
        }
    }

    /**
     * Sends the "refresh_shop_main" action as a broadcast to any receiver registered for it.
     */
    public void sendRefreshBroadCastReceiver() {
        Intent intent = new Intent();
        intent.setAction("refresh_shop_main");
        getActivity().sendBroadcast(intent);
    }

    /**
     * dialog按钮事件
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
            // The target screen is started before the dialog is closed and the shared field
            // cleared.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        /**
         * An extras bundle is attached only when non-null; onClick always passes null.
         */
        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(getActivity(), activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            if (isFinish) {
                ((MainActivity) getActivity()).finish();
            }
        }
    }


    /**
     * A tap opens the tapped slide's redirect URL in H5Activity through MainActivity; slides with
     * an empty redirect URL do nothing.
     */
    public ImageHomeCycleView.ImageCycleViewListener listener = new ImageHomeCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (bannerList != null && bannerList.size() > 0) {
                if (!StringUtil.isEmpty(bannerList.get(position).getRedirectUrl())) {
                    IndexDataBean.Image bannerBean = bannerList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bannerBean.getRedirectUrl());
                    ((MainActivity) getActivity()).getToActivity(H5Activity.class, bundle);
                }
            }
        }
    };


    /**
     * Same as listener but for the bottom ads, using each advertisement's link URL.
     */
    public ImageHomeCycleView.ImageCycleViewListener bottomListener = new ImageHomeCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (bottomBannerList != null && bottomBannerList.size() > 0) {
                if (!StringUtil.isEmpty(bottomBannerList.get(position).getLinkUrl())) {
                    IndexDataBean.Advertisement advertisement = bottomBannerList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", advertisement.getLinkUrl());
                    ((MainActivity) getActivity()).getToActivity(H5Activity.class, bundle);
                }
            }
        }
    };

}
