/*
 * Fills the given LinearLayout with one inflated row per service-menu entry and routes taps on
 * those rows. The entries are built in the constructor only when a community is selected, so with
 * none the layout is simply emptied. Rows with state true show an arrow and open a screen. Rows
 * with state false show a status label and only toast. The electricity row sends a bind check
 * (2000072) instead of navigating. A response carrying an id opens MyElectiActivity, and a failure
 * with code 99 opens DlczMainActivity. context is cast to MenuCategoryListActivity throughout, so
 * it must be one.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyComplaintActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ApplyRepairActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.DlczMainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.MyElectiActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.RenovationNoteActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.MainButtonBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MenuCategoryListActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRenovationRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ICategoryListView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMenuCategoryListPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MenuCategoryListPresenter extends BasePresenterCompl implements IMenuCategoryListPresenter {
    private ICategoryListView mICategoryListView;
    private Context context;
    private LinearLayout content;

    /**
     * content is assigned first because initData, called at the end, inflates rows straight into
     * it.
     */
    public MenuCategoryListPresenter(ICategoryListView iNotifiotionListView, Context context, LinearLayout conten) {
        content = conten;
        this.context = context;
        this.mICategoryListView = iNotifiotionListView;
        ArrayList<MainButtonBean> buttonList = new ArrayList<>();
        CommunityBean commentBean = ((MenuCategoryListActivity) context).loadCommunityInfo();
        buttonList.clear();
        // Without a selected community the list stays empty, and initData only clears the layout.
        if(null!=commentBean){
            // The last argument is the row state: false for the door and vehicle entries, so they
            // show the status label and a toast when tapped.
            buttonList.add(new MainButtonBean("mjkm", "智能门禁", R.drawable.serve_list_ico_door_black, false));
            buttonList.add(new MainButtonBean("tcgl", "车辆管理", R.drawable.serve_list_ico_vehicle_black,false));
            buttonList.add(new MainButtonBean("wywx", "物业维修", R.drawable.serve_list_ico_mend_black, true));
            buttonList.add(new MainButtonBean("lxgj", "联系管家", R.drawable.serve_list_ico_steward_black, true));
            buttonList.add(new MainButtonBean("wjdc", "问卷调查", R.drawable.serve_list_ico_question_black, true));
            buttonList.add(new MainButtonBean("tsby", "投诉表扬", R.drawable.serve_list_ico_evaluate_black, true));
            buttonList.add(new MainButtonBean("dlcz", "电力充值", R.drawable.elec_ico_on_line, true));
            buttonList.add(new MainButtonBean("zxsq", "装修申请", R.drawable.serve_list_ico_mend_black, true));
            buttonList.add(new MainButtonBean("zxjl", "装修记录", R.drawable.serve_list_ico_mend_black, true));
            buttonList.add(new MainButtonBean("zfmf", "房屋租售", R.drawable.defualt, true));
        }
        initData(buttonList);
    }
    /**
     * The id 2000072 ties this endpoint to checkBind and to the branches in onCall, onFalue,
     * onBefore and onAfter.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000072)
    @Method(AppBaseConfig.Method.GET)
    private String checkBind = "/ele/app/checkBind";

    @Override
    public void showEmptyView(int action) {
        // The view's empty state is shown with a null argument.
        mICategoryListView.is_no_data(null);
    }
    /**
     * Triggered only by tapping the "dlcz" row; request headers are added before sending.
     */
    public void checkBind() {
        Parameter parameter = super.getParameter(2000072, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }
    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Only code 99 is handled here: it sends the user to the electricity recharge start
        // screen. Other codes get only the base-class handling.
        if (action == 2000072) {
            if (errorBean.getErrorCode() == 99) {
                ((MenuCategoryListActivity) context).getToActivity(DlczMainActivity.class, null, true, true);
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The loading indicator is shown for the bind check alone, paired with onAfter.
        if (action == 2000072) {
            mICategoryListView.onRequestStart();
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Any exception, such as malformed JSON, is swallowed, so a bad response simply opens
        // nothing.
        try {
            if (onCall.getId() == 2000072) {
                String bindString = (String) onCall.getBean();
                Log.e("tag", bindString);
                if (!StringUtil.isEmpty(bindString)) {
                    JSONObject jsonObject = new JSONObject(bindString);
                    // optString returns an empty string for a missing key, so a response without
                    // "id" opens nothing.
                    String id = jsonObject.optString("id");
                    String code = jsonObject.optString("code");
                    // Example: {"id":"12","code":"X"} opens MyElectiActivity with bindId "12" and
                    // jfCode "X".
                    if (!StringUtil.isEmpty(id)) {
                        Intent intent = new Intent(context, MyElectiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bindId", id);
                        bundle.putString("jfCode", code);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Closes the indicator opened in onBefore for the same action.
        if (action == 2000072) {
            mICategoryListView.onRequestEnd();
        }
    }

    private void initData(ArrayList<MainButtonBean> list) {
        // Removing existing rows first keeps repeated calls from duplicating the menu.
        content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflating with a null parent means the layout parameters of the item's root are not
            // applied.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_category_menu, null);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv); //imageView
            TextView tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            ImageView iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            // final so that the click listener below can capture this row's bean.
            final MainButtonBean bean = list.get(i);
            tv_title.setText(bean.getName());
            iv.setImageResource(bean.getImage());//更换图片
            // State true shows the arrow and hides the status text; state false does the reverse.
            if (bean.isState()) {
                iv_more.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);
            } else {
                iv_more.setVisibility(View.GONE);
                tv_state.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing is by key; a key that matches no branch does nothing when tapped.
                    if (bean.isState()) {
                        // The keys wyjf and jzfw are handled here but never added in the
                        // constructor.
                        if ("lxgj".equals(bean.getKey())) {
                            ((MenuCategoryListActivity) context).getToActivity(ManagerActivity.class, null, true, false);
                        } else if ("wyjf".equals(bean.getKey())) {
                            ToastUtil.show(context, "此功能即将开放,敬请期待！");
                        } else if ("dlcz".equals(bean.getKey())) {
                            // This row opens no screen directly; the bind-check response or its
                            // error decides which screen appears.
                            checkBind();
                        } else if ("wywx".equals(bean.getKey())) {
                            ((MenuCategoryListActivity) context).getToActivity(ApplyRepairActivity.class, null, true, true);
                        } else if ("zfmf".equals(bean.getKey())) {
                            ((MenuCategoryListActivity) context).getToActivity(RentalServiceActivity.class, null, true, false);
                        } else if ("jzfw".equals(bean.getKey())) {
                            // 家政服务暂无操作
                        } else if ("tsby".equals(bean.getKey())) {
                            //跳投诉表杨
                            ((MenuCategoryListActivity) context).getToActivity(ApplyComplaintActivity.class, null, true, true);
                        } else if ("zxsq".equals(bean.getKey())) {
                            ((MenuCategoryListActivity) context).getToActivity(RenovationNoteActivity.class, null, true, true);
                        } else if ("zxjl".equals(bean.getKey())) {
                            ((MenuCategoryListActivity) context).getToActivity(MyRenovationRecodeActivity.class, null, true, true);
                        }else if("wjdc".equals(bean.getKey())){
                            // The H5 page gets a title, a relative survey URL and a flag saying no
                            // login is needed.
                            Bundle bundle = new Bundle();
                            bundle.putString("titleName", "调查问卷");
                            UserInfoBean surveyUser = ((MenuCategoryListActivity) context).loadUserInfo();
                            // With a user id of 7 the URL becomes "/survey/app/moblist?uid=7";
                            // with no cached user the uid is left empty.
                            bundle.putString("url", "/survey/app/moblist?uid=" + (surveyUser != null ? surveyUser.getId() : ""));
                            bundle.putBoolean("isNotNeedLogin", true);
                            ((MenuCategoryListActivity) context).getToActivity(H5Activity.class, bundle);
                        }
                    } else {
                        // Rows with state false only show the coming-soon toast, and only for the
                        // keys mjkm and tcgl.
                        if ("mjkm".equals(bean.getKey())) {
                            ToastUtil.show(context, "此功能即将开放,敬请期待！");
                        } else if ("tcgl".equals(bean.getKey())) {
                            ToastUtil.show(context, "此功能即将开放,敬请期待！");
                        }
                    }
                }
            });
            // Rows are appended in list order, so the constructor's order is the on-screen order.
            this.content.addView(convertView);
        }
    }

}
