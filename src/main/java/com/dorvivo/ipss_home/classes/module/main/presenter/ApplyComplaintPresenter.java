/*
 * Sends the complaint screen's two requests and routes each response back to the view. One request
 * loads the owner's houses for a community and the other is a multipart complaint submission with
 * optional image, audio and video attachments. Each request is created with getParameter and an id
 * (1000 for submit, 1001 for the house list) that matches the @Id on its URL field, and onCall,
 * onBefore and onAfter branch on that same id. Only the submit raises the view's request-start
 * state, while onAfter ends it for every id, and failures show the error message in the tip
 * dialog.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyComplaintView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyComplaintPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyComplaintPresenter extends BasePresenterCompl implements IApplyComplaintPresenter {
    /**
     * 提交投诉
     */
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String commit_apply_url = "/comm/appInterface/complaintSubmit";
    /**
     * 获得业主房屋数据
     */
    @Filter(MJFilter.class)
    @HttpRespon(value = HouseInfoBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";
    /**
     * Receives tip dialogs, house data and request start and end calls; it is set once in the
     * constructor.
     */
    private IApplyComplaintView iApplyComplaintView;
    private Context context;

    public ApplyComplaintPresenter(IApplyComplaintView VYJApplyComplaintView, Context context) {
        this.iApplyComplaintView = VYJApplyComplaintView;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * @param houseId       房屋id
     * @param compNmae      投诉人
     * @param phone         电话
     * @param contentText8  内容
     * @param voicPath      录音地址
     * @param videoPath     视频地址
     * @param updateBitmaps 图片文件（可多张）
     */
    @Override
    public void commitApply(String houseId, String compNmae, String phone, String contentText8, String voicPath, String videoPath, List<File> updateBitmaps) {
        // Id 1000 selects the submit URL field, so this upload's response comes back to onCall
        // with id 1000.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("complainantName", compNmae);
        parameter.addBodyParameter("phone", phone);
        parameter.addBodyParameter("contentText", contentText8);
        // The three lists are parallel: index i of KeyList, contentTypeList and uploadFileList
        // together describe one form part, so every branch below adds to all three. Example: two
        // photos plus a voice note give keys [imageAttachment, audioAttachment], types [.jpg,
        // .amr] and files [[p1, p2], [voice]].
        List<String> contentTypeList = new ArrayList<>();
        List<List<File>> uploadFileList = new ArrayList<>();
        List<String> KeyList = new ArrayList<>();
        // 图片
        if (updateBitmaps.size() > 0) {
            KeyList.add("imageAttachment");
            contentTypeList.add(".jpg");
            uploadFileList.add(updateBitmaps);
        }
        // 语音
        if (!StringUtil.isEmpty(voicPath)) {
            KeyList.add("audioAttachment");
            contentTypeList.add(".amr");
            List<File> files = new ArrayList<>();
            files.add(new File(voicPath));
            uploadFileList.add(files);
        }
        // 视频
        if (videoPath != null && !StringUtil.isEmpty(videoPath)) {
            KeyList.add("videoAttachment");
            contentTypeList.add(".mp4");
            List<File> files = new ArrayList<>();
            files.add(new File(videoPath));
            uploadFileList.add(files);
        }
        // Headers are added last, after all body fields and just before the upload is sent.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile(KeyList, contentTypeList, uploadFileList, parameter);
    }

    @Override
    public void loadHouseData(String community) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", community);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // 提交投诉
            try {
                // Success is read from the raw response text: an err_code of "0" inside the error
                // object means submitted, and any other code shows the failure dialog; if parsing
                // throws, no dialog is shown.
                JSONObject json = new JSONObject(response.getBean().toString());
                JSONObject stateObj = json.optJSONObject("error");
                String error_code = stateObj.optString("err_code");
                if ("0".equals(error_code)) {
                    iApplyComplaintView.showTipDialog("提交成功", true);
                } else {
                    iApplyComplaintView.showTipDialog("提交失败", false);
                }
            } catch (Exception e) {

            }
        } else if (response.getId() == 1001) {
            // The bean is cast to the list type declared in @HttpRespon on the house URL field; a
            // null or empty list leaves the view unchanged.
            ArrayList<HouseInfoBean> houseInfoBeens = (ArrayList<HouseInfoBean>) response.getBean();
            if (houseInfoBeens != null && houseInfoBeens.size() > 0) {
                iApplyComplaintView.updateData((ArrayList<HouseInfoBean>) response.getBean());
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // A null ErrorBean produces no message.
        if (errorBean != null) {
            iApplyComplaintView.showTipDialog(errorBean.getErrorMessage(), false);
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the complaint submission shows the start state; the house list loads without it.
        if (id == 1000) {
            iApplyComplaintView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This runs for every id, so onRequestEnd is also called after the house list request,
        // which never called onRequestStart.
        iApplyComplaintView.onRequestEnd();
    }
}
