/*
 * Shows the user's latest residence verification application for the selected community. From this
 * screen the user can switch community, browse their houses, call customer service or start a new
 * application. initPresenterComple reads the intent extras and the stored community, registers the
 * refresh receiver and builds the presenter. initView then builds the current-house card and
 * requests an application, by applyId when type is "fromMsg" and by community id otherwise. The
 * presenter answers through the IUserServiceValidateView callbacks: chiefly initData, which
 * restyles the card for the approval status, and initPhone, which supplies the service number used
 * by the call dialogs.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ImageUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IUserServiceValidateView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.UserServiceValidatePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IUserServiceValidatePresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Header and body layouts are named by the Head and Layout annotations, and fields marked Id refer
 * to views in them; the views marked Click are exactly the ids handled in onLick.
 */
@Head(R.layout.activity_top)
@Layout(R.layout.activity_user_service_validate)
public class UserServiceValidateActivity extends BaseActivity implements IUserServiceValidateView {
    @Click
    @Id(R.id.iv_back)
    private ImageView iv_back;
    @Id(R.id.content)
    private LinearLayout content;
    @Id(R.id.no_data)
    private TextView no_data;

    /**
     * rl_pass through circle_img belong to the current-house card inflated in init, not to the
     * activity layout; init reassigns them each time it rebuilds the card, so they point at the
     * card currently shown.
     */
    private RelativeLayout rl_pass;
    private LinearLayout ll_contact;
    private ImageView iv_status, iv_user_type, iv_img;
    private TextView tv_nickname, tv_type, tv_submit, tv_community_name, tv_house_name, tv_desc;
    private View view_top;
    private CircleImageView circle_img;
    private Dialog dialog;
    /**
     * type selects the entry path: "fromMsg" loads by applyId, and "TurnMain" reopens MainActivity
     * on back. phone stays null until the presenter calls initPhone, and the call buttons show a
     * notice while it is empty.
     */
    private String type, applyId, phone;

    /**
     * Registered in initPresenterComple and released in onDestroy.
     */
    private RefreshCastReceiver receiver;
    @Id(R.id.tv_switch)
    @Click
    private TextView tv_switch;
    @Id(R.id.tv_current_room)
    private TextView tv_current_room;
    @Id(R.id.tv_order_room)
    private TextView tv_order_room;
    @Click
    @Id(R.id.rl_current_room)
    private RelativeLayout rl_current_room;
    @Click
    @Id(R.id.rl_order_room)
    private RelativeLayout rl_order_room;
    @Id(R.id.v_current_room)
    private View v_current_room;
    @Id(R.id.v_order_room)
    private View v_order_room;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;

    private IUserServiceValidatePresenter iUserServiceValidatePresenter;
    /**
     * cid and cName come from loadCommunityInfo on start and after a community switch; they stay
     * null when no community is returned.
     */
    private CommunityBean communityBean;
    private String cid;
    private String cName;

    @Id(R.id.current_xscrollView)
    private XScrollView current_xscrollView;
    @Id(R.id.ll_order_content)
    private LinearLayout ll_order_content;
    @Id(R.id.ll_current_content)
    private LinearLayout ll_current_content;
    /**
     * The application shown on the card; null means none, which makes the submit button open
     * building selection for the current community.
     */
    private ValidateBean validateBean;
    private ValidatePersonInfo personInfo;

    @Override
    public void initView() {
        tv_switch.setVisibility(View.VISIBLE);
        tv_switch.setText("切换小区");
        // Same preference key that updateCommunityValidateState reads; an empty value leaves
        // personInfo null, so the card keeps its layout defaults for avatar and nickname.
        String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(str)) {
            Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            personInfo = new Gson().fromJson(str, validateBeanType);
        }
        // init needs personInfo and cName set first, and the request must come after it because
        // initData writes into the card views that init creates.
        init();
        if ("fromMsg".equals(type)) {
            iUserServiceValidatePresenter.getHouseLastApplyById(applyId);
        } else {
            iUserServiceValidatePresenter.getCommunityLastApply(cid);
        }
    }

    @Override
    public void initPresenterComple() {
        // Extras are optional; without them type and applyId stay null, which selects the
        // community-based request in initView.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            applyId = bundle.getString("applyId");
        }
        communityBean = loadCommunityInfo();
        if (communityBean != null) {
            cid = communityBean.getId();
            cName = communityBean.getName();
        }
        registerReceiver();
        // The presenter gets the content container and the community name here, before initView
        // issues any request, so initView depends on this method having run first.
        iUserServiceValidatePresenter = new UserServiceValidatePresenter(this, this, content);
        iUserServiceValidatePresenter.init(cName);
        iUserServiceValidatePresenter.initXrfreshView(xrefresh);
    }

    /**
     * The two tab rows swap the text color, the underline and the visible content between the
     * current house and the house list.
     */
    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // When opened with type "TurnMain", the screen reopens MainActivity before
                // finishing, matching the back-key handling in onKeyDown.
                if ("TurnMain".equals(type)) {
                    getToActivity(MainActivity.class, null);
                }
                finish();
                break;
            case R.id.tv_switch:
                Intent intent = new Intent(this, SwitchCommunityActivity.class);
                // Request code 101 is the one onActivityResult checks, together with result code
                // 101.
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_current_room:
                tv_current_room.setTextColor(getResources().getColor(jiguang.chat.R.color.black));
                v_current_room.setVisibility(View.VISIBLE);
                tv_order_room.setTextColor(getResources().getColor(R.color.gray_77));
                v_order_room.setVisibility(View.GONE);
                current_xscrollView.setVisibility(View.VISIBLE);
                ll_order_content.setVisibility(View.GONE);
                break;
            case R.id.rl_order_room:
                tv_order_room.setTextColor(getResources().getColor(jiguang.chat.R.color.black));
                v_order_room.setVisibility(View.VISIBLE);
                tv_current_room.setTextColor(getResources().getColor(R.color.gray_77));
                v_current_room.setVisibility(View.GONE);
                current_xscrollView.setVisibility(View.GONE);
                ll_order_content.setVisibility(View.VISIBLE);
                // The house list is fetched again each time this tab is selected.
                iUserServiceValidatePresenter.getHouseList();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the current-house card from activity_current_house and wires its two buttons. The
     * click handlers read phone, validateBean and cid at tap time, so later updates from the
     * presenter take effect without rewiring.
     */
    private void init() {
        // Clearing first keeps a second call, as after a community switch, from stacking two
        // cards.
        ll_current_content.removeAllViews();
        View convertView = LayoutInflater.from(this).inflate(R.layout.activity_current_house, null);
        tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
        tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
        rl_pass = (RelativeLayout) convertView.findViewById(R.id.rl_pass);
        view_top = convertView.findViewById(R.id.view_top);
        iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
        iv_user_type = (ImageView) convertView.findViewById(R.id.iv_user_type);
        iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
        circle_img = (CircleImageView) convertView.findViewById(R.id.circle_img);
        CircleImageView circle_img_pass = (CircleImageView) convertView.findViewById(R.id.circle_img_pass);
        tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
        tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        tv_submit = (TextView) convertView.findViewById(R.id.tv_submit);
        ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);
        tv_community_name.setText(cName);
        // circle_img_pass is set only here and shows the same user picture as circle_img.
        if (personInfo != null) {
            ImageUtil.loadImage(PicassoHelper.imgPath(personInfo.getUserPic()), circle_img);
            ImageUtil.loadImage(PicassoHelper.imgPath(personInfo.getUserPic()), circle_img_pass);
            if (personInfo.getNameJson() != null) {
                tv_nickname.setText(personInfo.getNameJson().getName());
            }
        }
        // Until initPhone has delivered a number, the contact row shows the notice dialog instead
        // of the call dialog.
        ll_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isEmpty(phone)) {
                    showPhoneCallDialog(phone);
                } else {
                    showUpdateDialog("暂无客服号码");
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the state initData rendered. No application opens building
                // selection for the current community, and a pending one (status 0) offers the
                // service call. Any other status opens building selection for the application's
                // own community.
                if (validateBean == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cid", cid);
                    bundle.putSerializable("cname", cName);
                    getToActivity(SelectBuildingActivity.class, bundle);
                } else if (validateBean.getApproveStatus() == 0) {
                    if (!StringUtil.isEmpty(phone)) {
                        showPhoneCallDialog(phone);
                    } else {
                        showUpdateDialog("暂无客服号码");
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cid", validateBean.getCommunityId());
                    bundle.putSerializable("cname", validateBean.getCommunityName());
                    getToActivity(SelectBuildingActivity.class, bundle);
                }
            }
        });
        ll_current_content.addView(convertView);
    }

    /**
     * Resets every status-dependent view to a neutral default first, so a previous status never
     * carries into the new one, then applies the branch for approveStatus. With a null bean only
     * the defaults apply, and the names on the card are left as they were.
     */
    @Override
    public void initData(ValidateBean bean) {
        validateBean = bean;
        tv_current_room.setTextColor(getResources().getColor(jiguang.chat.R.color.black));
        v_current_room.setVisibility(View.VISIBLE);
        tv_order_room.setTextColor(getResources().getColor(R.color.gray_77));
        v_order_room.setVisibility(View.GONE);
        current_xscrollView.setVisibility(View.VISIBLE);
        tv_nickname.setVisibility(View.VISIBLE);
        ll_order_content.setVisibility(View.GONE);
        ll_contact.setVisibility(View.GONE);
        tv_type.setVisibility(View.GONE);
        rl_pass.setVisibility(View.GONE);
        circle_img.setVisibility(View.VISIBLE);
        iv_img.setVisibility(View.GONE);
        iv_status.setVisibility(View.VISIBLE);
        if (bean != null) {
            tv_community_name.setText(bean.getCommunityName());
            tv_house_name.setText(bean.getBuildingName() + bean.getHouseName());
            if (bean.getApproveStatus() == 0) {
                // Pending and rejected states request the community service number, which the
                // presenter returns through initPhone.
                iUserServiceValidatePresenter.getPhone(bean.getCommunityId());
                circle_img.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                iv_img.setImageResource(R.drawable.auth_ico_tag_wait);
                iv_status.setImageResource(R.drawable.auto_ico_tag_wait);
                view_top.setBackgroundResource(R.drawable.bg_validate_wait);
                tv_desc.setText("感谢您的认证！我们将会尽快审核，如急用可联系客服加急处理。谢谢您的合作");
                tv_submit.setText("联系客服");
                tv_nickname.setVisibility(View.GONE);
            } else if (bean.getApproveStatus() == 2) {
                // Rejected: shows the contact row beside the submit button, which now opens
                // building selection for another house.
                iUserServiceValidatePresenter.getPhone(bean.getCommunityId());
                circle_img.setVisibility(View.GONE);
                iv_img.setVisibility(View.VISIBLE);
                iv_img.setImageResource(R.drawable.auth_ico_illus_not);
                iv_status.setImageResource(R.drawable.auto_ico_tag_not);
                view_top.setBackgroundResource(R.drawable.bg_validate_nopass);
                tv_desc.setText("非常抱歉，您的认证未通过审核。如有异议，可联系客服处理，或您也可以继续添加其他房屋。");
                tv_submit.setText("添加其他房屋");
                ll_contact.setVisibility(View.VISIBLE);
                tv_nickname.setVisibility(View.GONE);
            } else if (bean.getApproveStatus() == 1) {
                // Approved: shows the pass badge, the user type icon and the masked phone line.
                circle_img.setVisibility(View.GONE);
                rl_pass.setVisibility(View.VISIBLE);
                tv_type.setVisibility(View.VISIBLE);
                iv_status.setImageResource(R.drawable.auto_ico_tag_on);
                view_top.setBackgroundResource(R.drawable.bg_validate_pass);
                String phone = bean.getMobileTel();
                // Only the last four characters are shown when the number is longer than three.
                // For example, "13812345678" (length 11) becomes substring(7, 11) = "5678"; a
                // shorter number is shown whole.
                if (bean.getMobileTel() != null && bean.getMobileTel().length() > 3) {
                    phone = bean.getMobileTel().substring(bean.getMobileTel().length() - 4, bean.getMobileTel().length());
                }
                tv_desc.setText("已为您开通以下功能：物业报修，缴费和邻里沟通...");
                tv_type.setText("手机尾号" + phone);
                //     1、11：业主   2：租客   3：家人
                if (bean.getApplyType() == 1 || bean.getApplyType() == 11) {
                    // Apply types other than 1, 11, 2 and 3 leave the icon as it was.
                    iv_user_type.setImageResource(R.drawable.auto_ico_owner);
                } else if (bean.getApplyType() == 2) {
                    iv_user_type.setImageResource(R.drawable.auto_ico_lessee);
                } else if (bean.getApplyType() == 3) {
                    iv_user_type.setImageResource(R.drawable.auto_ico_family);
                }
                tv_submit.setText("添加其他房屋");
            } else {
                // Any other status keeps the default views and replaces the house name with a
                // fixed label.
                tv_house_name.setText("服务中心");
            }
        }
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * Listens for the "refresh_validate" broadcast so another screen can ask this one to reload a
     * house's application.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_validate");
        receiver = new RefreshCastReceiver();
        registerReceiver(receiver, filter);
    }

    public void unregisterBrocastCastReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBrocastCastReceiver();
    }

    /**
     * Reads houseId from the broadcast extras and passes it to the presenter's getLastApply;
     * broadcasts without extras are ignored.
     */
    class RefreshCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String houseId = bundle.getString("houseId");
                    iUserServiceValidatePresenter.getLastApply(houseId);
                }
            }
        }
    }

    /**
     * Shows the content container when the list has at least one item and the empty-state text
     * otherwise, with null counting as empty.
     */
    @Override
    public void isNoData(ArrayList<ValidateBean> list) {
        if (list != null && list.size() > 0) {
            no_data.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After SwitchCommunityActivity returns result 101, reloads the stored community and repeats
     * the start-up sequence for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 101) {
            communityBean = loadCommunityInfo();
            if (communityBean != null) {
                cid = communityBean.getId();
                cName = communityBean.getName();
            }
            // The validation flag is refreshed for the new community before the card is rebuilt.
            updateCommunityValidateState(cid);
            // Cleared so the rebuilt card's submit button treats the new community as having no
            // application until initData delivers one.
            validateBean = null;
            iUserServiceValidatePresenter.init(cName);
            init();
            iUserServiceValidatePresenter.getCommunityLastApply(cid);
        }
    }

    /**
     * Back with type "TurnMain" is consumed after opening MainActivity; every other key, and back
     * on other entry paths, gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("TurnMain".equals(type)) {
                getToActivity(MainActivity.class, null);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Re-reads the stored JSON rather than using personInfo, so it sees the latest saved value. If
     * any authorized communities are stored, it delegates the check for cid to
     * CheckUserIsValidateUtils; otherwise it sets MApplication.userIsValidate to false. An empty
     * stored value changes nothing.
     */
    @Override
    public void updateCommunityValidateState(String cid) {
        String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(str)) {
            Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            ValidatePersonInfo validatePersonInfo = new Gson().fromJson(str, validateBeanType);
            if (validatePersonInfo != null && validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                CheckUserIsValidateUtils.checkUserIsValidateFromId(this, validatePersonInfo, cid);
            } else {
                MApplication.userIsValidate = false;
            }
        }
    }

    @Override
    public void initPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Keeps one notice dialog in the dialog field and builds it only when none is held. It is made
     * non-cancelable, so only the confirm button closes it. okClickListener nulls the field after
     * closing, so the next call builds a fresh dialog with its own message.
     */
    @Override
    public void showUpdateDialog(String msg) {
        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(this, "温馨提示", msg, "确认", okClickListener);
            dialog.setCancelable(false);
        }
        showDialog(dialog);
    }

    //显示dialog
    @Override
    public void showDialog(Dialog dialog) {
        // The check keeps show from being called on a dialog already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    //取消单个dialog
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Builds a new call dialog on each call, separate from the dialog field used by
     * showUpdateDialog. Confirm closes it and dials, while cancel and the close icon only close
     * it.
     */
    private void showPhoneCallDialog(final String phone) {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.item_dialog_property_phone_call);
        TextView tvw_msg = (TextView) dialog.findViewById(R.id.tvw_msg);
        TextView tvw_title = (TextView) dialog.findViewById(R.id.tvw_title);
        Button confirm_tv = (Button) dialog.findViewById(R.id.confirm_tv);
        Button cancel_tv = (Button) dialog.findViewById(R.id.cancel_tv);
        tvw_msg.setText(phone);
        tvw_title.setText("客服电话");
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        View.OnClickListener close_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                callPhone(phone);
            }
        });
        cancel_tv.setOnClickListener(close_onClick);
        img_close.setOnClickListener(close_onClick);
        dialog.show();
    }

    /**
     * Empty numbers are ignored; others are passed to CallPhoneManage with this activity.
     */
    private void callPhone(String phone) {
        if (!StringUtil.isEmpty(phone)) {
            CallPhoneManage.getInstance().requestSinglePression(this, phone);
        }
    }

}
