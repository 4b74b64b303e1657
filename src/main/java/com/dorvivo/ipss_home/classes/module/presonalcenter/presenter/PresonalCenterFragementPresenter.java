/*
 * Feeds the personal-center screen: it fetches the user profile (request 1000) and the user's
 * point value (request 1001), and shows a dialog that lays out a string one character per view.
 * initXrfreshView wires pull-down refresh to loadUserInfo, and both onAfter and onFalue finish the
 * refresh so the spinner stops on success or failure. Profile JSON is cached in shared preferences
 * and handed to the view as a raw string, while the point reply is parsed into UserEnergyValueBean
 * first. The dialog is kept in codeDialog and reused until its button clears it.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UserEnergyValueBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPresonalCenterFragementView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPresonalCenterFragementPresenter;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class PresonalCenterFragementPresenter extends BasePresenterCompl implements IPresonalCenterFragementPresenter {
    /**
     * Null until initXrfreshView runs; onAfter and onFalue check for that before finishing the
     * refresh.
     */
    RefreshLayout mRefreshLayout;
    private Dialog codeDialog;
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/systemApp/userInfo";
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_userPoint = "/point/userPoint";


    private IPresonalCenterFragementView iPresonalCenterFragementView;
    Context context;

    public PresonalCenterFragementPresenter(Context context, IPresonalCenterFragementView iPresonalCenterFragementView) {

        this.iPresonalCenterFragementView = iPresonalCenterFragementView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void initXrfreshView(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        // Only pull-down refresh is enabled, and it reloads only the profile, not the point value.
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//SmartRefreshLayout
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadUserInfo();
            }
        });
    }

    @Override
    public void loadUserInfo() {
        CommunityBean communityBean = loadCommunityInfo();
        Parameter parameter = getParameter(1000, this);
        // communityId and houseId are added only when a community is stored, and houseId is also
        // skipped when empty, so no blank value is sent.
        if (communityBean != null) {
            parameter.addBodyParameter("communityId", communityBean.getId());
            if (!StringUtil.isEmpty(communityBean.getHouseId())) {
                parameter.addBodyParameter("houseId", communityBean.getHouseId());
            }
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public void getEnergyValue() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        try {
            if (onCall.getId() == 1000) {
                String str = ((String) onCall.getBean());
                if (!StringUtil.isEmpty(str)) {
                    // Same two cache keys as the personal-info presenter uses, so both screens
                    // read the latest profile.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", str);
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", str);
                    // The view receives the unparsed JSON string, unlike the point reply below,
                    // which is parsed first.
                    iPresonalCenterFragementView.initInfo(str);
                }
            } else if (onCall.getId() == 1001) {
                String str = ((String) onCall.getBean());
                if (!StringUtil.isEmpty(str)) {
                    Gson gson = new Gson();
                    // The point reply is parsed into a bean, and the view is updated only when
                    // parsing yields one.
                    UserEnergyValueBean bean = gson.fromJson(str, new TypeToken<UserEnergyValueBean>() {
                    }.getType());
                    if (bean != null) {
                        iPresonalCenterFragementView.setEnergyVaule(bean);
                    }
                }

            }
        } catch (Exception e) {

        }
    }
    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean error) {
        super.onFalue(action, error);
        // Failure also finishes the refresh, so the spinner stops here without relying on onAfter.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }

    }

    @Override
    public void showCodeDialog() {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_code_dialog, null);
        // A dialog that is still held is shown again as it is. Only the submit button clears
        // codeDialog, so a dialog closed by touching outside is reused on the next call.
        if (codeDialog == null) {
            codeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            codeDialog.setContentView(layout, layoutParams);
            codeDialog.setCanceledOnTouchOutside(true);
            Button bt_submit = (Button) codeDialog.findViewById(R.id.bt_submit);
            LinearLayout ll_code = (LinearLayout) codeDialog.findViewById(R.id.ll_code);
            // The text "20" is split into one view per character, giving two boxes, "2" and "0".
            initCode(ll_code, "20");
            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (codeDialog != null) {
                        codeDialog.dismiss();
                        codeDialog = null;
                    }
                }
            });

            Window dialogWindow = codeDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // Width is 70% of the screen: on a 1080-pixel-wide screen, (int)(1080 * 0.7) gives
            // 756.
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.7);
            // A transparent window background leaves only the inflated layout visible.
            codeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(p);
        }
        codeDialog.show();
    }

    private void initCode(LinearLayout content, String str) {
        // Old views are removed first, so calling this twice does not double the characters.
        content.removeAllViews();
        content.setVisibility(View.VISIBLE);
        for (int i = 0; i < str.length(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_code, null);
            TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_code.setText(String.valueOf(str.charAt(i)));
            content.addView(convertView);
        }
    }
}
