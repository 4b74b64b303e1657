/*
 * Shows the personal-center tab: a time-of-day greeting, the user's profile with points and
 * ownership badges, and a grid of entries that open other screens. A presenter created in
 * initPresenterComple reloads user info and points on every resume and on RxBus event code 9.
 * initInfo parses profile JSON into personInfo, repaints the header and pushes the avatar to the
 * JMessage IM server; initView also calls it with the cached copy. Every click goes through onLick
 * and mostly through getToActivity, which may show a login or validation prompt before opening the
 * target. All prompts share the single dialog field.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.fragement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FileUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.ImageUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.MyCommentActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.MyTopicActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.ApplyDoorActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.OpenDoorRecordActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.VisitRecodeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ReleaseResourcesActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SendMessagesActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.UserEnergyValueBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.AirmailH5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EnergyDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.FeedBackActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMessageActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyCartActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PersonInfoActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.SettingActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPresonalCenterFragementView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PresonalCenterFragementPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPresonalCenterFragementPresenter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import gorden.rxbus2.Subscribe;
import gorden.rxbus2.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;

import jiguang.chat.activity.MainActivity;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;
import jiguang.chat.utils.ThreadUtil;

/**
 * @描述 个人中心
 */
@Layout(R.layout.fragement_presonalcenter)
public class PresonalCenterFragement extends BaseFragment  implements IPresonalCenterFragementView{

    /**个人中心头像**/
    @Id(R.id.circle_img)
    @Click
    private CircleImageView circle_img;
    /**设置**/
    @Id(R.id.iv_set)
    @Click
    ImageView iv_set;
    /**用户名称**/
    @Id(R.id.tv_name)
    private TextView tv_name;
    /**用户认证小区名称**/
    @Id(R.id.tv_info)
    @Click
    private TextView tv_info;

    /**
     * Shows the points text ("积分:" plus the value); clicking it opens EnergyDetailActivity for
     * logged-in users.
     */
    @Id(R.id.tv_type)
    @Click
    private TextView tv_type;
    /**登录认证**/
    @Id(R.id.tv_verification)
    @Click
    private TextView tv_verification;
    /**业主应具有的局部背景**/
    @Id(R.id.rv_top)
    RelativeLayout rv_top;
    /**小区认证**/
    @Id(R.id.lv_validate)
    LinearLayout lv_validate;
    /**业主**/
    @Id(R.id.rv_owner_validate)
    @Click
    RelativeLayout rv_owner_validate;
    /**认证已有房屋**/
    @Id(R.id.rv_owner_house_validate)
    @Click
    RelativeLayout rv_owner_house_validate;
    /**业主标识**/
    @Id(R.id.iv_validate)
    ImageView iv_validate;
    /**
     * House-validation icon, switched between the colored and gray drawables together with
     * iv_validate.
     */
    @Id(R.id.iv_house_validate)
    ImageView iv_house_validate;
    /**用户头像标识**/
    @Id(R.id.iv_type)
    private ImageView iv_type;

    /**
     * One shared slot for every prompt in this fragment. The cancel and OK listeners set it back
     * to null after cancelling, so the next prompt is built with its own text instead of reusing
     * the old one.
     */
    private Dialog dialog;


    @Click
    @Id(R.id.ll_personinfo)
    private LinearLayout ll_personinfo;

    @Click
    @Id(R.id.ll_infos)
    private LinearLayout ll_info;//我的消息

    @Click
    @Id(R.id.ll_topic)
    private LinearLayout tv_topic;//我的帖子

    @Click
    @Id(R.id.tv_chat)
    TextView tv_chat;//聊天

    @Click
    @Id(R.id.tv_myshoppingcart)
    TextView tv_myshoppingcart;//物业服务(购物车)

    @Click
    @Id(R.id.tv_my_repair)
    private TextView tv_my_repair;//我的维修

    @Click
    @Id(R.id.ll_rent)
    private LinearLayout ll_rent;//租金收缴

    @Click
    @Id(R.id.ll_fee_recode)
    private LinearLayout ll_fee_recode;//缴费记录

    @Click
    @Id(R.id.ll_comment)
    private LinearLayout ll_comment;//我的评论
    @Click
    @Id(R.id.ll_setting)
    private LinearLayout ll_setting;//设置
    @Click
    @Id(R.id.ll_share_app)
    private LinearLayout ll_share_app;//APP分享
    @Click
    @Id(R.id.ll_feedback)
    private LinearLayout ll_feedback;//意见反馈

    /**
     * Handed to the presenter in initPresenterComple, which sets up the pull-to-refresh behavior.
     */
    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;


    /**
     * Shares its click branch with ll_fee_recode, so both open the same payment-record web page.
     */
    @Click
    @Id(R.id.tv_jf_free)
    TextView tv_jf_free;

    @Click
    @Id(R.id.ll_tsby)
    LinearLayout ll_tsby;//投诉报怨

    @Click
    @Id(R.id.ll_fksq)
    LinearLayout ll_fksq;//访客申请

    /**
     * The field name differs from its id; onLick dispatches on the id R.id.ll_open_door, which
     * opens the door-opening records.
     */
    @Click
    @Id(R.id.ll_open_door)
    LinearLayout ll_service_shoppingcart;//开门记录
    @Click
    @Id(R.id.ll_fkjl)
    LinearLayout ll_fkjl;//访客记录

    @Click
    @Id(R.id.ll_invoce)
    LinearLayout ll_invoce;//发票查询

    @Click
    @Id(R.id.ll_push_topic)
    LinearLayout ll_push_topic;//我的发帖

    @Click
    @Id(R.id.ll_push_comment)
    LinearLayout ll_push_comment;//我的评论

    @Click
    @Id(R.id.ll_push_resource)
    LinearLayout ll_push_resource;

    /**
     * Clicking this asks the presenter to show its sign-in dialog through showSignDialog.
     */
    @Click
    @Id(R.id.iv_sign)
    ImageView iv_sign;//签到

    /**
     * The order entries tv_all_order and tv_order1 to tv_order4 all open MyOrderActivity; their
     * position in onLick's list becomes the "state" extra.
     */
    @Click
    @Id(R.id.tv_all_order)
    TextView tv_all_order;

    @Click
    @Id(R.id.tv_order1)
    TextView tv_order1;
    @Click
    @Id(R.id.tv_order2)
    TextView tv_order2;
    @Click
    @Id(R.id.tv_order3)
    TextView tv_order3;
    @Click
    @Id(R.id.tv_order4)
    TextView tv_order4;

    /**
     * Greeting text set in initView. onResume also shows it as the name when no user is logged in.
     */
    private String dataTime;
    /**
     * Last profile parsed by initInfo. It stays null until a non-empty JSON string has been
     * parsed, and jumpMyChat reads its owner type to decide whether chat is allowed.
     */
    private ValidatePersonInfo personInfo;

    /**
     * onResume, showSignDialog and updatePersonInfo dereference this field, so initPresenterComple
     * must run before any of them.
     */
    private IPresonalCenterFragementPresenter iPresonalCenterFragementPresenter;

    @Override
    public void initPresenterComple() {
        iPresonalCenterFragementPresenter=new PresonalCenterFragementPresenter(getActivity(),this);
        // The presenter gets the refresh layout right after it is built, before any load is
        // started.
        iPresonalCenterFragementPresenter.initXrfreshView(refreshLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so the header and points refresh whenever the tab
        // comes back into view.
        iPresonalCenterFragementPresenter.loadUserInfo();
        iPresonalCenterFragementPresenter.getEnergyValue();
        // When there is no logged-in user, the header is reset to its logged-out look: greeting in
        // place of the name, zero points, default avatar and gray backgrounds. This undoes
        // anything initInfo painted for an earlier session.
        if(loadUserInfo()==null){
            //用户未登录情况下依然会查询用户信息，依然会查询指定用户积分，未登录状态下移除积分及用户信息
            tv_name.setText(dataTime+"");
            tv_type.setText("积分:"+"0");
            circle_img.setImageResource(R.drawable.comm_ico_head);
            rv_top.setBackgroundResource(R.drawable.my_ico_head_bg03);
            lv_validate.setBackgroundResource(R.drawable.my_ico_head_bg04);
            iv_validate.setImageResource(R.drawable.my_ico_head_community_gray);
            iv_house_validate.setImageResource(R.drawable.my_ico_head_room_gray);
        }
    }

    @Override
    public void initView() {
        // Picks the greeting from Calendar.AM_PM. For example, at 14:30 the value is PM and the
        // text becomes "下午好！".
        long time = System.currentTimeMillis();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        int amPm = mCalendar.get(Calendar.AM_PM);
        switch (amPm) {
            case Calendar.AM:
                dataTime="上午好！";
                break;
            case Calendar.PM:
                dataTime="下午好！";
                break;
        }
        tv_name.setText(dataTime);
        // The cached profile under "validateCommunityString" is parsed straight away, so the
        // header shows known data before the presenter answers. An empty or missing entry leaves
        // just the greeting.
        String validateCommunityInfo= SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences,"validateCommunityString");
        if(!StringUtil.isEmpty(validateCommunityInfo)){
            initInfo(validateCommunityInfo);
        }
    }

    @Override
    public void setEnergyVaule(UserEnergyValueBean userEnergyValueBean) {
    }

    /**
     * 解析用户信息
     * @param validateCommunityInfo
     */
    @Override
    public void initInfo(String validateCommunityInfo) {
        // An empty string is ignored and leaves the current header untouched. A string that Gson
        // parses to null is skipped by the null check below.
        if(!StringUtil.isEmpty(validateCommunityInfo)){
            Type validateBeanType=new TypeToken<ValidatePersonInfo>(){}.getType();
            personInfo=new Gson().fromJson(validateCommunityInfo,validateBeanType);
            if(null!=personInfo){
                if(personInfo.getNameJson()!=null){
                    tv_name.setText(personInfo.getNameJson().getName());
                    // The name is also written to shared preferences under "sp_currentUserName",
                    // so other screens can read it without parsing the JSON.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences,"sp_currentUserName",personInfo.getNameJson().getName());
                }
                /**用户认证头像**/
                if(personInfo.getOwnerType()==1||personInfo.getOwnerType()==11){
                    iv_type.setImageResource(R.drawable.my_ico_head_owner);
                    iv_type.setVisibility(View.VISIBLE);
                }else if(personInfo.getOwnerType()==2) {
                    iv_type.setImageResource(R.drawable.interior_ico_lessee);
                    iv_type.setVisibility(View.VISIBLE);
                }else if(personInfo.getOwnerType()==3) {
                    iv_type.setImageResource(R.drawable.interior_ico_family);
                    iv_type.setVisibility(View.VISIBLE);
                }else{
                    iv_type.setImageResource(R.drawable.interior_ico_null);
                    iv_type.setVisibility(View.VISIBLE);
                }
                // The same four types (1, 2, 3, 11) turn on the colored header backgrounds and
                // validation icons. Any other type gets the gray set, the same one onResume uses
                // when logged out.
                if(personInfo.getOwnerType()==1||personInfo.getOwnerType()==2||personInfo.getOwnerType()==3||personInfo.getOwnerType()==11){
                    rv_top.setBackgroundResource(R.drawable.my_ico_head_bg01);
                    lv_validate.setBackgroundResource(R.drawable.my_ico_head_bg02);
                    iv_validate.setImageResource(R.drawable.my_ico_head_community);
                    iv_house_validate.setImageResource(R.drawable.my_ico_head_room);
                }else{
                    rv_top.setBackgroundResource(R.drawable.my_ico_head_bg03);
                    lv_validate.setBackgroundResource(R.drawable.my_ico_head_bg04);
                    iv_validate.setImageResource(R.drawable.my_ico_head_community_gray);
                    iv_house_validate.setImageResource(R.drawable.my_ico_head_room_gray);
                }
                // The avatar view is loaded even when userPic is empty. The IM upload below runs
                // only when a picture path exists, and it repeats on every call to initInfo.
                ImageUtil.loadImage(PicassoHelper.imgPath(personInfo.getUserPic()),circle_img);
                if(!StringUtil.isEmpty(personInfo.getUserPic())){
                    updateJGAvatar(personInfo.getUserPic());
                }
                // Points come from the parsed profile, e.g. a point value of 120 shows "积分:120".
                tv_type.setText("积分:"+personInfo.getPoint());
            }
        }
    }

    /**
     * 上传用户头像到极光服务器
     */
    private void updateJGAvatar(final String path) {
            // Work is handed to ThreadUtil.runInThread, which wraps the download of the picture
            // URL to a local file under "userPic" and the upload to JMessage.
            ThreadUtil.runInThread(new Runnable() {
                @Override
                public void run() {
                    try {
                       final String  filename= FileUtils.urlToFile(PicassoHelper.imgPath(path),"userPic");
                        // An empty file name skips the upload. An IOException from the download is
                        // caught and only printed, so a failed download leaves the IM avatar
                        // unchanged.
                        if(!StringUtil.isEmpty(filename)){
                            JMessageClient.updateUserAvatar(new File(filename), new BasicCallback() {
                                @Override
                                public void gotResult(int responseCode, String status) {
                                    // Only response code 0 counts as success. Only then is the
                                    // local file path cached as the avatar path; other codes leave
                                    // the cache unchanged.
                                    if (responseCode == 0) {
                                        SharePreferenceManager.setCachedAvatarPath(filename);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    @Override
    public void onLick(View view) {
        // The third argument of getToActivity requires login and the fourth requires community
        // validation. For example, MyHouseActivity needs both, OpenDoorRecordActivity needs login
        // only, and SettingActivity needs neither.
        switch (view.getId()){
            case R.id.circle_img://头像
                getToActivity(PersonInfoActivity.class,null,false,false);
                break;
            case R.id.iv_set://设置
                getToActivity(SettingActivity.class,null,false,false);
                break;
            case R.id.rv_owner_validate://业主
                getToActivity(SwitchCommunityActivity.class,null,false,false);
                break;
            case R.id.rv_owner_house_validate://业主
                getToActivity(MyHouseActivity.class,null,true,true);
                break;
            case R.id.tv_verification://登录认证
                getToActivity(UserServiceValidateActivity.class,null,false,false);
                break;
            case R.id.tv_my_repair://我的报修
                getToActivity(MyRepairRecodeActivity.class,null,false,false);
                break;
            // Both ids fall through to one branch that opens AirmailH5Activity with the title
            // "缴费记录" and the URL AppConfig.recordListURL.
            case R.id.tv_jf_free://缴费记录
            case R.id.ll_fee_recode:
                Bundle bundle=new Bundle();
                bundle.putString("titleName","缴费记录");
                String url=AppConfig.recordListURL;
                bundle.putString("url",url);
                getToActivity(AirmailH5Activity.class,bundle,true,true);
                break;
            case R.id.tv_chat://聊天
                jumpMyChat();
                break;
            case R.id.ll_tsby://投诉报怨
                getToActivity(MyComplaintRecodeActivity.class,null,true,true);
                break;
            case R.id.ll_fksq://访客申请
                // These pages need login only, not validation. Type "2": a visitor applies to an owner.
                bundle=new Bundle();
                bundle.putString("type","2");
                getToActivity(ApplyDoorActivity.class,bundle,true,false);
                break;
            case R.id.ll_open_door://开门记录
                getToActivity(OpenDoorRecordActivity.class,null,true,false);
                break;

            case R.id.ll_fkjl://访客记录
                getToActivity(VisitRecodeActivity.class,null,true,false);
                break;
            // Despite the id name, this entry opens MyCartActivity and needs both login and
            // validation.
            case R.id.ll_push_resource:
                getToActivity(MyCartActivity.class,null,true,true);
                break;
            case R.id.ll_invoce://发票查询
                // Same H5 page as the payment records, but with the invoice title and
                // AppConfig.invoiceListURL.
                bundle=new Bundle();
                bundle.putString("titleName","我的发票");
                url=AppConfig.invoiceListURL;
                bundle.putString("url",url);
                getToActivity(AirmailH5Activity.class,bundle,true,true);
                break;
            case R.id.ll_push_topic://我的发帖
                getToActivity(MyTopicActivity.class,null,true,false);
                break;
            case R.id.ll_push_comment://我的评论
            case R.id.ll_comment:
                getToActivity(MyCommentActivity.class,null,true,false);
                break;
            case R.id.ll_personinfo:
                getToActivity(PersonInfoActivity.class,null,true,false);
                break;
            case R.id.ll_setting:
                getToActivity(SettingActivity.class,null,false,false);
                break;
            case R.id.ll_infos://我的消息
                getToActivity(MyMessageActivity.class,null,true,false);
                break;
            case R.id.ll_topic:
                getToActivity(MyTopicActivity.class,null,true,false);
                break;
            case R.id.ll_feedback://意见反馈
                getToActivity(FeedBackActivity.class,null,true,false);
                break;
            case R.id.tv_type://积分
                getToActivity(EnergyDetailActivity.class,null,true,false);
                break;
            case R.id.iv_sign://签到
                showSignDialog();
                break;
            case R.id.tv_all_order://我的订单
            case R.id.tv_order1:
            case R.id.tv_order2:
            case R.id.tv_order3:
            case R.id.tv_order4:
                bundle=new Bundle();
                // The state is the clicked id's index in this list. tv_all_order gives 0 and
                // tv_order3 gives 3; the list covers exactly the ids of this branch, so indexOf
                // never returns -1 here.
                bundle.putInt("state", java.util.Arrays.asList(R.id.tv_all_order, R.id.tv_order1, R.id.tv_order2, R.id.tv_order3, R.id.tv_order4).indexOf(view.getId()));
                getToActivity(com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderActivity.class,bundle,true,false);
                break;
            case R.id.ll_share_app://APP分享
                getToActivity(SendMessagesActivity.class,null,true,false);
                break;
            case R.id.ll_rent://我的租售发布
                getToActivity(ReleaseResourcesActivity.class,null,true,false);
                break;
            // Any clicked id without its own case lands here, e.g. tv_myshoppingcart, and shows
            // the "coming soon" notice.
            default://物业服务等
                showDialog();
                break;
        }
    }

    //签到成功提示
    public void  showSignDialog(){
        iPresonalCenterFragementPresenter.showCodeDialog();
    }

    public void showDialog() {
        // The notice is built only when the slot is empty. If another prompt is still held, that
        // one is shown again instead.
        if(dialog==null){
            dialog= DialogUtil.showForceUpdateCustomDialog(getActivity(),"提示","此功能即将开放,敬请期待！","确定",cancelListener);
        }
        showDialog(dialog);
    }

    View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 点击之后关闭对话框
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog=null;
            }
        }
    };
    /**
     * 进行im客户端登录
     * @param userId
     * @param password
     */
    public void loginJGIM( String userId, final String password) {
        // Login is asynchronous, so the chat screen opens only from the callback after success. A
        // non-zero response code does nothing visible.
        JMessageClient.login(userId, password, new BasicCallback() {

            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    SharePreferenceManager.setCachedPsw(password);
                    // After success the password and the avatar file path are cached. A null path
                    // is stored when the account has no avatar file, which clears any earlier
                    // path.
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String username = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    // A local UserEntry row keyed by user name and app key is created and saved
                    // only if none exists, so repeated logins don't add duplicates.
                    UserEntry user = UserEntry.getUser(username,appKey);
                    if (null == user) {
                        user = new UserEntry(username,appKey);
                        user.save();
                    }
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * 判断是否认证，跳转界面
     * @param isLogin
     */
    @Override
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle, Boolean isLogin, Boolean isValidate) {
        // The login check casts the host to the app's main MainActivity, so this fragment must be
        // hosted by it. isValidate matters only when isLogin is true, and a null Boolean for
        // either flag would fail on unboxing.
        if(isLogin){
            UserInfoBean userInfoBean= ((com.dorvivo.ipss_home.classes.module.main.activity.MainActivity)getActivity()).loadUserInfo();
            if(userInfoBean==null) {
                if(dialog==null){
                    // Not logged in: the prompt's confirm button opens LoginActivity, and the
                    // method returns without starting the target.
                    dialog=DialogUtil.showNoramlUpdateCustomDialog(getActivity(),"温馨提示","该功能仅对小区登录用户开放","取消","立即登录",cancelClickListener,
                            new OKListener(LoginActivity.class, true));
                }
                showDialog(dialog);
                return;
            }
        }
        //认证
        if(isLogin&&isValidate&&!MApplication.userIsValidate){
            if(dialog==null){
                dialog= DialogUtil.showNoramlUpdateCustomDialog(getActivity(),"温馨提示","该功能仅对本小区认证用户开放","取消","立即认证",cancelClickListener,
                        new OKListener(UserServiceValidateActivity.class, false));
            }
            showDialog(dialog);
            return;
        }
        // All checks passed, or none were required, so the target opens through the base class
        // with the optional bundle.
        startActivityDefault(activity, bundle);
    }

    /**
     * Confirm-button handler for the login and validation prompts. It starts the stored activity
     * without extras, then cancels the shared dialog and clears the slot.
     */
    class OKListener implements View.OnClickListener {

        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        public void onClick(View v) {
            // The activity is started before the dialog is cancelled.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(getActivity(), activity);
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }
    /**
     * Same cancel behavior as cancelListener; the login and validation prompts use this one.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 点击之后关闭对话框
            if (dialog != null&&dialog.isShowing()) {
                dialog.cancel();
                dialog=null;
            }
        }
    };

    /**
     * 展示弹框
     */
    private void showMessage(String logStr){
        if(null==dialog){
            dialog= DialogUtil.showForceUpdateCustomDialog(getActivity(),"温馨提示",logStr,"确定",cancelClickListener);
        }
        showDialog(dialog);
    }

    /**
     * 展示弹框
     * @param dialog
     */
    @Override
    public void showDialog(Dialog dialog) {
        // A null dialog is ignored, and one that is already showing is not shown a second time.
        if(null!=dialog){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    /**
     * 聊天页跳转
     */

    public void jumpMyChat() {
        // Chat is open only to owner types 1 and 11. A null personInfo, or any other type, gets
        // the validation prompt instead.
        if(personInfo!=null&&(personInfo.getOwnerType() == 1||personInfo.getOwnerType() ==11)){
            // A non-null JMessage user info is taken as an existing IM session, so chat opens at
            // once. Otherwise the IM login uses the talk id and password from the app's stored
            // user, and nothing happens if no user is stored.
            if(JMessageClient.getMyInfo()!=null){
                chat();
            }else{
                UserInfoBean userInfoBean=((com.dorvivo.ipss_home.classes.module.main.activity.MainActivity)getActivity()).loadUserInfo();
                if(null!=userInfoBean){
                    loginJGIM(userInfoBean.getTalkId(),userInfoBean.getTalkPwd());
                }
            }
        }else{
            if(dialog==null){
                dialog=DialogUtil.showNoramlUpdateCustomDialog(getActivity(),"温馨提示","该功能仅对本小区认证用户开放","取消","立即认证",cancelClickListener,
                        new OKListener(UserServiceValidateActivity.class, false));
            }
            showDialog(dialog);
        }
    }

    /**
     * 跳转聊天
     */
    private void chat() {
        // Opens the chat module's MainActivity (jiguang.chat.activity), not the app's main
        // activity used for the login checks.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Any RxBus post with code 9 makes the presenter reload the user info, delivered on the main
     * thread.
     */
    @Subscribe(code = 9, threadMode = ThreadMode.MAIN)
    public void updatePersonInfo(){
        iPresonalCenterFragementPresenter.loadUserInfo();
    }
}
