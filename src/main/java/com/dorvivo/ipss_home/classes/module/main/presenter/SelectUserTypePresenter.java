/*
 * Drives the screen where a user picks how they relate to a house and applies for it.
 * getUserRelate loads the relation types (id 1000), and initAppointList turns each into a card in
 * content; tapping a card greys all cards through initCheck, highlights the tapped one and gives
 * its code to the view. submit posts the house and chosen code (id 1001) and remembers houseId so
 * onCall can act on the reply: a refresh broadcast with a success tip, a jump to
 * ValidateErrorActivity, or the server message. getPersonInfo (id 1002) posts the stored community
 * id and writes the reply text to shared preferences without showing the loading state. The checks
 * list ties the cards together so that only one selection is shown at a time.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ValidateErrorActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectUserTypeView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UserRelateBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValiDateErrorBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValiDateObjBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectUserTypePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class SelectUserTypePresenter extends BasePresenterCompl implements ISelectUserTypePresenter {

    private ISelectUserTypeView iSelectUserTypeView;
    private LinearLayout content;
    /**
     * Set by submit and read when the id 1001 reply arrives, so the reply is tied to the house of
     * the latest submit call.
     */
    private String houseId;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String userRelateUrl = "/property/customerApply/customerTypes";

    @HttpRespon
    @Id(value = 1001)
    @Method(value = AppBaseConfig.Method.POST)
    private String user_customerApply = "/property/customerApply/customerApply";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1002)
    @Method(value = AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";
    private Context context;
    /**
     * Root views of the current cards, in list order, walked by initCheck; cleared on every
     * rebuild.
     */
    private List<RelativeLayout> checks = new ArrayList<>();

    public SelectUserTypePresenter(ISelectUserTypeView iSelectUserTypeView, Context context, LinearLayout content) {
        this.iSelectUserTypeView = iSelectUserTypeView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getUserRelate() {
        // No body fields; only headers are added.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void submit(String houseId, String customerTypeCode) {
        // Stored before the request goes out so the reply branch can put it into the broadcast and
        // the next screen's extras.
        this.houseId = houseId;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("applyType", customerTypeCode);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getPersonInfo() {
        // communityId is added only when a community was loaded; otherwise the request carries
        // headers alone.
        CommunityBean selCommunity = loadCommunityInfo();
        Parameter parameter = getParameter(1002, this);
        if (selCommunity != null) {
            parameter.addBodyParameter("communityId", selCommunity.getId());
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            String data = (String) onCall.getBean();
            // An empty body or a null parse result leaves the current cards untouched.
            if (!StringUtil.isEmpty(data)) {
                Gson gson = new Gson();
                ArrayList<UserRelateBean> communitys = gson.fromJson(data, new TypeToken<ArrayList<UserRelateBean>>() {
                }.getType());
                if (communitys != null) {
                    initAppointList(communitys);
                }
            }
        } else if (onCall.getId() == 1001) {

            String data = (String) onCall.getBean();
            if (!StringUtil.isEmpty(data)) {
                Gson gson = new Gson();
                ValiDateErrorBean errorBean = gson.fromJson(data, new TypeToken<ValiDateErrorBean>() {
                }.getType());
                if (errorBean != null && errorBean.getError() != null) {
                    // err_code is compared as a string: "0" broadcasts a refresh for houseId and
                    // shows a success tip; "10" resets the button and opens the validation error
                    // screen; any other value shows err_msg in a failing tip. Nothing happens when
                    // the error object is missing.
                    if ("0".equals(errorBean.getError().getErr_code())) {
                        iSelectUserTypeView.sendRefreshBroadCastReceiver(houseId);
                        iSelectUserTypeView.showTipDialog("提交成功", true);
                    } else if ("10".equals(errorBean.getError().getErr_code())) {
                        iSelectUserTypeView.initButton();
                        // The same body is parsed a second time, as ValiDateObjBean, to reach obj;
                        // owner name and phone are passed only when obj is present, while houseId
                        // is passed in both cases.
                        ValiDateObjBean objBean = gson.fromJson(data, new TypeToken<ValiDateObjBean>() {
                        }.getType());
                        Intent intent = new Intent(context, ValidateErrorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", houseId);
                        if (objBean.getObj() != null) {
                            bundle.putString("name", objBean.getObj().getOwnerName());
                            bundle.putString("phone", objBean.getObj().getOwnerPhone());
                        }
                        intent.putExtras(bundle);

                        context.startActivity(intent);
                    } else {
                        iSelectUserTypeView.showTipDialog(errorBean.getError().getErr_msg(), false);
                    }
                }
            }
        } else if (onCall.getId() == 1002) {
            String data = (String) onCall.getBean();
            if (!StringUtil.isEmpty(data)) {
                new TypeToken<ValidatePersonInfo>() {
                }.getType();
                // The raw reply text is stored unchanged under two keys; it is not parsed here.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", data);
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", data);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Error code 5 is not shown; other failures appear in a failing tip dialog.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iSelectUserTypeView.showTipDialog(errorBean.getErrorMessage(), false);
        }

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The person-info fetch skips the loading state, while onAfter still calls onRequestEnd
        // for it.
        if (action != 1002) {
            iSelectUserTypeView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iSelectUserTypeView.onRequestEnd();
    }

    private void initAppointList(final ArrayList<UserRelateBean> datas) {
        content.removeAllViews();
        // Cleared together with the views so initCheck only touches cards of the current list.
        checks.clear();
        for (int i = 0; i < datas.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_user_type, null);
            final RelativeLayout rl_type = (RelativeLayout) convertView.findViewById(R.id.rl_type);
            final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            final ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            final UserRelateBean bean = datas.get(i);
            tv_name.setText(bean.getName());
            // Initial look: the first of the three type names gets the coloured owner icon and
            // dark text, the other two get grey icons and light text; a name matching none of the
            // three keeps the layout's defaults.
            if ("业主".equals(bean.getName())) {
                tv_desc.setText("房屋所有者，点我认证");
                iv_type.setImageResource(R.drawable.auth_ico_owner);
                tv_name.setTextColor(Color.parseColor("#333333"));
            } else if ("租户".equals(bean.getName())) {
                tv_desc.setText("房屋承租者，点我认证");
                iv_type.setImageResource(R.drawable.auth_ico_lessee_gray);
                tv_name.setTextColor(Color.parseColor("#999999"));
            } else if ("家人".equals(bean.getName())) {
                tv_desc.setText("房屋所属家人，点我认证");
                iv_type.setImageResource(R.drawable.auth_ico_family_gray);
                tv_name.setTextColor(Color.parseColor("#999999"));
            }

            // The whole row takes the tap, not only rl_type. Order matters: initCheck greys every
            // card first, then this card is coloured and given the linked background, so only one
            // card looks selected.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initCheck();
                    // The tag is read at tap time; it is set further down, after the listener is
                    // attached, which works because taps only come later.
                    if ("业主".equals(rl_type.getTag())) {
                        iv_type.setImageResource(R.drawable.auth_ico_owner);
                        tv_name.setTextColor(Color.parseColor("#333333"));
                    } else if ("租户".equals(rl_type.getTag())) {
                        iv_type.setImageResource(R.drawable.auth_ico_lessee);
                        tv_name.setTextColor(Color.parseColor("#333333"));
                    } else if ("家人".equals(rl_type.getTag())) {
                        iv_type.setImageResource(R.drawable.auth_ico_family);
                        tv_name.setTextColor(Color.parseColor("#333333"));
                    }
                    rl_type.setBackgroundResource(R.drawable.auto_img_card_link);
                    // The view receives the type code, not the display name.
                    iSelectUserTypeView.initButton(bean.getCode());
                }
            });
            // The tag holds the display name and is what onClick and initCheck compare against.
            rl_type.setTag(bean.getName());
            checks.add(rl_type);
            content.addView(convertView);

        }
    }

    private void initCheck() {
        // Resets every card to the hover background, grey icon and light text; views are found by
        // id inside each card, so the item layout must keep those ids.
        for (int i = 0; i < checks.size(); i++) {
            RelativeLayout rl_type = checks.get(i);
            rl_type.setBackgroundResource(R.drawable.auto_img_card_hover);
            ImageView iv = (ImageView) rl_type.findViewById(R.id.iv_type);
            TextView tv_name = (TextView) rl_type.findViewById(R.id.tv_name);
            if ("业主".equals(rl_type.getTag())) {
                iv.setImageResource(R.drawable.auth_ico_owner_gray);
                tv_name.setTextColor(Color.parseColor("#999999"));
            } else if ("租户".equals(rl_type.getTag())) {
                iv.setImageResource(R.drawable.auth_ico_lessee_gray);
                tv_name.setTextColor(Color.parseColor("#999999"));
            } else if ("家人".equals(rl_type.getTag())) {
                iv.setImageResource(R.drawable.auth_ico_family_gray);
                tv_name.setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
