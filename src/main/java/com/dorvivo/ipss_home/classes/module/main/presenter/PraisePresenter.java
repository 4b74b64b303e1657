/*
 * Submits a praise form with optional image, audio and video attachments, and loads the house list
 * the form chooses from. commitApply sends multipart request 1000 and loadHouseData sends request
 * 1001. onCall tells the two responses apart by id: it turns the submit result into a success or
 * failure dialog and passes a non-empty house list to the view. Only the submit request triggers
 * the view's start callback, while onAfter ends the request state for both.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPraiseView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PraisePresenter extends BasePresenterCompl {
    private IPraiseView mIPraiseView;
    private Context context;

    //提交表扬
    @HttpRespon
    @Method(AppBaseConfig.Method.UPLOAD)
    @Id(1000)
    private String commit_apply_url = "/comm/appInterface/praiseSubmit";

    //请求房产列表
    @Filter({MJFilter.class})
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon(HouseInfoBean.class)
    @Id(1001)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";

    /**
     * iNeedView receives dialogs, house data and loading callbacks. context is stored but not read
     * by the code shown here.
     */
    public PraisePresenter(IPraiseView iNeedView, Context context) {
        this.mIPraiseView = iNeedView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    //提交表扬
    public void commitApply(String houseId, String praisedName, String submitterName, String phone,
                            String contentText, String voicPath, String videoPath, List<File> updateBitmaps) {
        // 1000 matches the praiseSubmit field's @Id, which is how the response is routed in onCall.
        Parameter parameter = getParameter(1000, this);
        // The form fields are added as plain body parameters, and the files travel separately
        // through executeUploadFile.
        parameter.addBodyParameter("houseId", houseId);
        // 被表扬人姓名
        parameter.addBodyParameter("praisedName", praisedName);
        // 提交人姓名
        parameter.addBodyParameter("submitterName", submitterName);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("contentText", contentText);
        // These three lists are parallel: index i of key, type and fileArrayList describes one
        // attachment group. Every branch below adds to all three together, which keeps them the
        // same length.
        List<String> type = new ArrayList<String>();
        List<String> key = new ArrayList<String>();
        List<List<File>> fileArrayList = new ArrayList<List<File>>();
        // updateBitmaps must not be null, because size() is called on it. An empty list simply
        // sends no image group.
        if (updateBitmaps.size() > 0) {
            key.add("imageAttachment");
            type.add(".jpg");
            fileArrayList.add(updateBitmaps);
        }

        // Audio is skipped when the path is null or empty.
        if (!StringUtil.isEmpty(voicPath)) {
            key.add("audioAttachment");
            type.add(".amr");
            List<File> audio = new ArrayList<File>();
            audio.add(new File(voicPath));
            fileArrayList.add(audio);
        }

        // Each media path is wrapped as a single-file group so that it matches the list-of-lists
        // shape used for images.
        if (videoPath != null && !StringUtil.isEmpty(videoPath)) {
            key.add("videoAttachment");
            type.add(".mp4");
            List<File> video = new ArrayList<File>();
            video.add(new File(videoPath));
            fileArrayList.add(video);
        }
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile(key, type, fileArrayList, parameter);
    }

    public void loadHouseData(String communityId) {
        // 1001 matches load_house_url's @Id.
        Parameter parameter = getParameter(1001, this);
        // Here the header is added before the communityId body parameter, while commitApply adds
        // it last. In each method the header call comes after getParameter creates the Parameter.
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            try {
                // The result code is read from error.err_code in the response JSON. If the body is
                // not JSON, or has no "error" object, the catch below swallows the exception and
                // no dialog is shown.
                String errorCode = new JSONObject(onCall.getBean().toString()).optJSONObject("error").optString("err_code");
                // Only the string "0" counts as success. Any other code, or a missing err_code
                // (which optString returns as an empty string), shows the failure dialog.
                if ("0".equals(errorCode)) {
                    mIPraiseView.showTipDialog("提交成功", true);
                } else {
                    mIPraiseView.showTipDialog("提交失败", false);
                }
            } catch (Exception e) {

            }
        } else if (onCall.getId() == 1001) {
            // The cast matches @HttpRespon(HouseInfoBean.class) on load_house_url. A null or empty
            // list leaves the view untouched.
            ArrayList<HouseInfoBean> data = (ArrayList<HouseInfoBean>) onCall.getBean();
            if (null != data && data.size() > 0) {
                mIPraiseView.updateData(data);
            }

        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorMessage) {
        super.onFalue(id, errorMessage);
        // On failure the server's message is shown in a failure dialog, unless errorMessage is
        // null.
        if (null != errorMessage) {
            mIPraiseView.showTipDialog(errorMessage.getErrorMessage(), false);
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the submit request signals a start to the view, so loading the houses does not
        // trigger onRequestStart. onAfter still calls onRequestEnd for both requests.
        if (id == 1000) {
            mIPraiseView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        mIPraiseView.onRequestEnd();
    }
}
