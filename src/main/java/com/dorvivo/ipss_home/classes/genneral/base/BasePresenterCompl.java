/*
 * Supplies shared presenter helpers on top of the network framework's INetWorkAbstract: pairing a
 * request code with its network helper in a Parameter, reading the selected community back from
 * shared preferences, setting up a PromptDialog, and deciding whether to open MainActivity.
 * loadCommunityInfo and pageJumpHandler read the same preference key,
 * "sp_currentSelectCommunityString", which holds a CommunityBean as JSON.
 */
package com.dorvivo.ipss_home.classes.genneral.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;

import java.lang.reflect.Type;

import me.leefeng.promptlibrary.PromptDialog;

public abstract class BasePresenterCompl extends INetWorkAbstract {

    public PromptDialog promptDialog;

    /**
     * Binds the request code to the helper that will handle the response, so each request gets its
     * own Parameter.
     */
    public Parameter getParameter(int requestCode, INetWorkAbstract netWorkHelper) {
        Parameter parameter = new Parameter();
        parameter.setParameter(requestCode, netWorkHelper);
        return parameter;
    }


    /**
     * Returns null when nothing is stored or the stored string is empty. Otherwise Gson parses the
     * JSON into a CommunityBean, and malformed JSON makes fromJson throw.
     */
    public CommunityBean loadCommunityInfo() {
        String info = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(info)) {
            Type type = new TypeToken<CommunityBean>() {
            }.getType();
            CommunityBean communityBean = new Gson().fromJson(info, type);
            return communityBean;
        }
        return null;
    }


    /**
     * Replaces any earlier dialog with one bound to the given activity. The builder sets it
     * touchable, with round 3 and a loading duration of 1000.
     */
    public void initPromptDialog(Activity activity) {
        promptDialog = new PromptDialog(activity);
        if (promptDialog != null) {
            promptDialog.getDefaultBuilder().touchAble(true).round(3).loadingDuration(1000);
        }
    }

    /**
     * Opens MainActivity only when a current community is stored; otherwise nothing happens and the caller
     * stays on its page.
     */
    public void pageJumpHandler(Context context) {
        // Only checks that the community string is non-empty and does not parse it, so a stored
        // value that loadCommunityInfo cannot read still opens MainActivity.
        String loginInfo = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentSelectCommunityString");
        if (!StringUtil.isEmpty(loginInfo)) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
    }
}
