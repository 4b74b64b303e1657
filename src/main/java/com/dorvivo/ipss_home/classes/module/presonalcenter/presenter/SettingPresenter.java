/*
 * Serves the settings screen with three requests, each carrying the shared request headers: an
 * update check (id 2000082), logout (1000) and the about-us document (1001). onCall turns the
 * update response into a download URL and a flag for the update dialog. It decodes the document
 * response into an AppInterfaceBean for the view. Logout has no success branch here and starts no
 * loading indicator, though onRequestEnd follows every request.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.jpush.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.VersionUtils;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ISettingView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.AppInterfaceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ISettingPresenter;
import com.dorvivo.ipss_home.config.AppConfig;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingPresenter extends BasePresenterCompl implements ISettingPresenter {
    private ISettingView iSettingView;
    /**
     * 获取最新版本号地址
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000082)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/comm/appInterface/appUpdate";


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String LoginOut = "/web/logout";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_url = "/comm/appInterface/doc";
    

    private Context context;
    /**
     * Set from the first entry of filePath and made absolute in onCall; it is passed to
     * showUpdateDialog on every update outcome, including the exception path.
     */
    private String down_url;

    public SettingPresenter(Context context, ISettingView iSettingView) {
        this.iSettingView=iSettingView;
        this.context = context;
    }



    @Override
    public void checkUpdate() {
        // Id 2000082 matches load_data_url's @Id and the update branch in onCall.
        Parameter httpParameter= getParameter(2000082,this);
        AddRequestHeader.addHeaderParamer(httpParameter);
        httpParameter.addBodyParameter("appType","Android");
        httpParameter.addBodyParameter("appName","yezhu");
        OKHttpImple.getInstance().execute(httpParameter);
    }

    @Override
    public void exitOtp() {
        Parameter parameter= getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public void getUrl() {
        Parameter parameter=getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("channelCode","APP_ABOUT");//关于我们
        parameter.addBodyParameter("label","GYWM");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> byTask) {
        super.onCall(byTask);
        if(byTask.getId()==2000082){
            try {
                // The bean is read through toString(), so it must render as JSON object text; a
                // parse failure jumps to the catch and reports false.
                JSONObject check_obj=new JSONObject(byTask.getBean().toString());
                String version=check_obj.optString("version");
                check_obj.optString("updateStrategy");
                // optJSONArray returns null when filePath is missing or not an array, leaving
                // down_url unchanged; an empty array makes get(0) throw, which also lands in the
                // catch.
                JSONArray jsonArray=check_obj.optJSONArray("filePath");
                if (jsonArray!=null){
                    down_url= (String) jsonArray.get(0);
                }
                // Relative paths are prefixed with AppConfig.baseURL, so "/apk/app.apk" becomes
                // baseURL+"/apk/app.apk". Anything starting with "http", which also covers
                // "https", is kept as is, and null or empty paths are not touched.
                if (down_url!=null&& !down_url.equals("")){
                    if (!down_url.startsWith("http")) {
                        down_url= AppConfig.baseURL+down_url;
                    }
                }
                // Server version goes first and the installed version name second; only a result
                // above zero passes true, while zero or below passes false.
                int compare_result = VersionUtils.compareVersion(version, VersionUtils.getVersionName(context));
                if (compare_result > 0){
                    iSettingView.showUpdateDialog(true,down_url);
                }else {
                    iSettingView.showUpdateDialog(false,down_url);
                }
            }catch (Exception e){
                iSettingView.showUpdateDialog(false,down_url);
            }
        }else if (byTask.getId()==1001){
            Object object=byTask.getBean();
            // The document bean is cast straight to String; an empty result returns before
            // decoding and getRule is not called.
            String result= (String) object;
            if (StringUtil.isEmpty(result)){
                return;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<AppInterfaceBean>() {
            }.getType();
            AppInterfaceBean bean = gson.fromJson(result, type);
            // A null decode result is skipped, so getRule only ever receives a bean.
            if (bean!=null){
                iSettingView.getRule(bean);
            }

        }

    }



    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        if (bean!=null){
            iSettingView.showMession(bean.getErrorMessage());
        }
        if (id!=1000){
            if (bean!=null){
                iSettingView.showMession(bean.getErrorMessage());
            }
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        if (id==1001){
            iSettingView.onRequestStart();
        }
        // Logout (1000) never starts the loading indicator, while onAfter still ends it for every
        // id.
        if (id!=1000){
            iSettingView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iSettingView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int action, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
}
