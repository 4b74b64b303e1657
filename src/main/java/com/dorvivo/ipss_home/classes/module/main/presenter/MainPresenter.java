/*
 * Runs the main screen: it switches the home, neighbourhood, life, manager and personal tabs
 * inside one container, asks for a second back press before quitting, sends three POST requests
 * (user info, update check, entrance) and shows a community switch dialog. Each request is built
 * from the annotated path field whose @Id matches the number given to getParameter, and onCall
 * sorts responses by that same number. The user-info response fills shared preferences, including
 * the current community that getCommunityId reads back. The tab fragments, exitTime, down_url and
 * showSelectDialog hold state between calls.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.manager.ActivityTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BaseFragment;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.CheckUserIsValidateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.VersionUtils;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.ManagerFragment;
import com.dorvivo.ipss_home.classes.module.intelligent.fragement.TopicNeighborhoodCircleFragment;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectBuildingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMainView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.fragement.MainFragement;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMainPresenter;
import com.dorvivo.ipss_home.classes.module.panlife.PanlifeFragment;
import com.dorvivo.ipss_home.classes.module.presonalcenter.fragement.PresonalCenterFragement;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCall and onFalue pass each response to BasePresenterCompl first and then do their own
 * handling.
 */
public class MainPresenter extends BasePresenterCompl implements IMainPresenter {
    /**
     * 上次按返回键的时间
     */
    private long exitTime;

    /**
     * Used for the exit toast, the installed version lookup, the switch dialog and starting
     * SelectBuildingActivity.
     */
    private Context context;
    /**
     * Manager that showFragment adds tab fragments to, and that is handed to the view's hide and
     * show calls.
     */
    private FragmentManager fm;
    /**
     * This field and the four below stay null until their tab is first picked. From then on
     * showFragment returns the same instance, so each tab keeps one fragment for the presenter's
     * life.
     */
    private MainFragement mFragement;
    private IMainView iMainView;
    private PresonalCenterFragement presonalCenterFragement;
    private PanlifeFragment mPanlifeFragment;
    private ManagerFragment managerFragment;
    private TopicNeighborhoodCircleFragment neighbourFragment;
    /**
     * Kept only while the switch dialog exists. Every close path sets it back to null, so the next
     * showSwitchDialog builds a new dialog.
     */
    private Dialog showSelectDialog;

    /**
     * Path of the user-info request. Its id 1000 is the number getPersonInfo passes to
     * getParameter and the first branch of onCall checks.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getUserInfo = "/systemApp/userInfo";

    /**
     * Path of the update check. Its id 1001 ties checkUpdate to the version branch of onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/comm/appInterface/appUpdate";

    /**
     * Download link from the latest update response. It is a field, so a response with no filePath
     * array leaves the link from an earlier response in place.
     */
    private String down_url;
    /**
     * Path of the entrance query. Its id 1002 is used by havaEntrance.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_havaEntrance = "/comm/appInterface/haveEntrance";

    public int flag = -1;

    /**
     * onCall casts iMainView to BaseActivity when it checks the user. A view of any other type
     * throws at that cast, and the catch ends the rest of the user-info handling.
     */
    public MainPresenter(Context context, IMainView iMainView, FragmentManager fm) {
        this.iMainView = iMainView;
        this.context = context;
        this.fm = fm;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }


    @Override
    public void getPersonInfo() {
        // A stored community narrows the request. Without one, the request is sent with no
        // communityId.
        CommunityBean communityBean = loadCommunityInfo();
        Parameter parameter = getParameter(1000, this);
        if (communityBean != null) {
            parameter.addBodyParameter("communityId", communityBean.getId());
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void checkUpdate() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // appType and appName are fixed, so the server always answers for the same app.
        parameter.addBodyParameter("appType", "Android");
        parameter.addBodyParameter("appName", "yezhu");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onClick(View view) {
        // Each tab case hides all five fragments first and only then shows the picked one, so
        // exactly one tab stays visible.
        switch (view.getId()) {
            case R.id.ll_main:
                iMainView.hideFragment(fm, mFragement, mPanlifeFragment, presonalCenterFragement, managerFragment, neighbourFragment);
                // Makes and adds the fragment on the first click only; later clicks reuse the
                // stored instance.
                mFragement = (MainFragement) showFragment(mFragement, MainFragement.class);
                iMainView.showFragment(mFragement, fm);
                break;
            case R.id.ll_shop:
                iMainView.hideFragment(fm, mFragement, mPanlifeFragment, presonalCenterFragement, managerFragment, neighbourFragment);
                neighbourFragment = (TopicNeighborhoodCircleFragment) showFragment(neighbourFragment, TopicNeighborhoodCircleFragment.class);
                iMainView.showFragment(neighbourFragment, fm);
                break;
            case R.id.ll_item:
                iMainView.hideFragment(fm, mFragement, mPanlifeFragment, presonalCenterFragement, managerFragment, neighbourFragment);
                mPanlifeFragment = (PanlifeFragment) showFragment(mPanlifeFragment, PanlifeFragment.class);
                iMainView.showFragment(mPanlifeFragment, fm);
                break;
            case R.id.iv_manage:
                iMainView.hideFragment(fm, mFragement, mPanlifeFragment, presonalCenterFragement, managerFragment, neighbourFragment);
                managerFragment = (ManagerFragment) showFragment(managerFragment, ManagerFragment.class);
                iMainView.showFragment(managerFragment, fm);
                break;
            case R.id.ll_my:
                iMainView.hideFragment(fm, mFragement, mPanlifeFragment, presonalCenterFragement, managerFragment, neighbourFragment);
                presonalCenterFragement = (PresonalCenterFragement) showFragment(presonalCenterFragement, PresonalCenterFragement.class);
                iMainView.showFragment(presonalCenterFragement, fm);
                break;
        }
    }

    @Override
    public boolean isKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. For example,
            // presses at 10,000 ms and 11,500 ms are 1,500 apart, not over 2000, so the second
            // press exits; a second press at 12,500 ms would show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                // System.currentTimeMillis()无论何时调用，肯定大于2000
                exitTime = System.currentTimeMillis();
                Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            } else {
                // Finishes the activities tracked by ActivityTask, and then System.exit ends the
                // process.
                ActivityTask.getInstance().exitApk();
                System.exit(0);
            }
            /** true，表示该事件不会再被向下传播-- 只处理一次*/
            return true;
        }
        return false;
        /** false，表示传递下去，我们可以定义哪些需要传递下去，哪些不需要*/
    }

    @Override
    public void havaEntrance(String id) {
        // The communityId is sent as given, with no null check.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Needs a class with a public no-argument constructor, because newInstance calls that
     * constructor.
     */
    private BaseFragment showFragment(BaseFragment fragment, Class cla) {
        if (fragment == null) {
            try {
                fragment = (BaseFragment) cla.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The tag is the fragment's class name, and the add happens only when a new instance
            // was just made, so a tab is never added twice.
            fm.beginTransaction().add(R.id.act_main_content, fragment, fragment.getClass().getName()).commit();
        }
        return fragment;
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        try {
            // The three branches match the @Id values 1000, 1001 and 1002 on the path fields.
            if (bean.getId() == 1000) {
                // The user-info body is cast to a String and parsed with Gson here. The update
                // branch instead reads it through toString.
                String validateJson = (String) (bean.getBean());
                if (!StringUtil.isEmpty(validateJson)) {
                    Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
                    }.getType();
                    ValidatePersonInfo validatePersonInfo = new Gson().fromJson(validateJson, validateBeanType);
                    if (validatePersonInfo != null) {
                        // Member id, member state and the full JSON are written only when Gson
                        // produced an object. The raw JSON in validateCommunityString below is
                        // written whenever the body is non-empty.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberId", validatePersonInfo.getMemberId());
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_memberState", validatePersonInfo.getMemberStatus());
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_userInfo_detail", validateJson);
                    }
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "validateCommunityString", validateJson);
                    //校验用户是否信息齐全
                    CheckUserIsValidateUtils.checkUserIsValidate((BaseActivity) iMainView, validatePersonInfo);

                    // Picks the current community only when the user has at least one authorised
                    // community. Otherwise the stored selection stays as it was.
                    if (validatePersonInfo != null && validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                        CommunityBean bagBean = getCommunityId();
                        // First writes the saved selection back as it is. The loop below then
                        // replaces it with the server's entry that has the same id, so stored
                        // details follow the latest response. If no id matches, the first write
                        // stays.
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(bagBean));
                        if (validatePersonInfo.authCommunitys != null && validatePersonInfo.authCommunitys.size() > 0) {
                            if (bagBean != null) {
                                for (int j = 0; j < validatePersonInfo.authCommunitys.size(); j++) {
                                    if (validatePersonInfo.authCommunitys.get(j).getId().equals(bagBean.getId())) {
                                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(validatePersonInfo.authCommunitys.get(j)));
                                    }
                                }
                            } else {
                                // With no saved selection, the first authorised community becomes
                                // the current one.
                                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(validatePersonInfo.authCommunitys.get(0)));
                            }

                        }

                    }
                }
            } else if (bean.getId() == 1001) {
                // Each optString call returns an empty string when its key is absent, so the
                // equals checks below do not fail on a missing strategy.
                JSONObject check_obj = new JSONObject(bean.getBean().toString());
                String androidVersion = check_obj.optString("version");//下载的版本号
                String updateStrategy = check_obj.optString("updateStrategy");
                String description = check_obj.optString("description");
                JSONArray jsonArray = check_obj.optJSONArray("filePath");
                if (jsonArray != null) {
                    // Only the first path in filePath is used.
                    down_url = (String) jsonArray.get(0);
                }
                // A relative path is joined to AppConfig.baseURL; for example "/apk/a.apk" becomes
                // AppConfig.baseURL + "/apk/a.apk". A link that already starts with "http" is kept
                // as it is.
                if (down_url != null && !down_url.equals("") && !down_url.startsWith("http")) {
                    down_url = AppConfig.baseURL + down_url;
                }
                String location_version = VersionUtils.getVersionName(context);
                // A dialog can only appear when compareVersion gives a positive result for the
                // server version against the installed one.
                if (VersionUtils.compareVersion(androidVersion, location_version) > 0) {
                    // Strategy "0" calls the dialog overload with true. Strategy "2" passes the
                    // description instead. Any other strategy shows nothing even when a newer
                    // version exists.
                    if (updateStrategy.equals("0")) {
                        iMainView.showUpdateDialog(true, down_url);
                    } else if (updateStrategy.equals("2")) {
                        iMainView.showUpdateDialog(description, down_url);
                    }
                }
            } else if (bean.getId() == 1002) {

            }

        } catch (JSONException e) {
            // Errors are only printed, so a bad response leaves the screen unchanged.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {

        super.onFalue(action, errorBean);
    }


    /**
     * Returns null when nothing is stored under sp_currentSelectCommunityString, as judged by
     * StringUtil.isEmpty. Otherwise it decodes the saved JSON into a CommunityBean.
     */
    private CommunityBean getCommunityId() {
        String community_json = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        Gson gson = new Gson();
        if (!StringUtil.isEmpty(community_json)) {
            return gson.fromJson(community_json, CommunityBean.class);
        }
        return null;

    }

    @Override
    public void showSwitchDialog(final CommunityBean communityBean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_select_validate, null);
        // While the dialog still exists, a call with another community reuses it. The name shown
        // and the ids sent by tv_todo then come from the earlier community.
        if (showSelectDialog == null) {
            showSelectDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showSelectDialog.setContentView(layout, params);
            showSelectDialog.setCanceledOnTouchOutside(true);
            // Cancelling by touching outside or pressing back does not pass through the click
            // listeners, so this listener clears the field too.
            showSelectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showSelectDialog = null;
                }
            });
            TextView tv_community_name = (TextView) showSelectDialog.findViewById(R.id.tv_community_name);
            TextView tv_todo = (TextView) showSelectDialog.findViewById(R.id.tv_todo);
            TextView tv_browse = (TextView) showSelectDialog.findViewById(R.id.tv_browse);
            ImageView iv_close = (ImageView) showSelectDialog.findViewById(R.id.iv_close);
            tv_community_name.setText(communityBean.getName());
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showSelectDialog != null) {
                        showSelectDialog.dismiss();
                        showSelectDialog = null;
                    }
                }
            });
            tv_browse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showSelectDialog != null) {
                        showSelectDialog.dismiss();
                        showSelectDialog = null;
                    }
                }
            });
            tv_todo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (showSelectDialog != null) {
                        showSelectDialog.dismiss();
                        showSelectDialog = null;
                    }
                    // The dialog is closed before the new screen starts. The community id and name
                    // go to SelectBuildingActivity under the keys cid and cname.
                    Intent intent = new Intent(context, SelectBuildingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cid", communityBean.getId());
                    bundle.putSerializable("cname", communityBean.getName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            Window dialogWindow = showSelectDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            // For example, a 1080 px wide screen gives a dialog 756 px wide.
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.7); // 宽度设置为屏幕的0.7
            showSelectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setAttributes(p);
        }
        // Runs on every call, so a reused dialog is shown again without being rebuilt.
        showSelectDialog.show();
    }
}
