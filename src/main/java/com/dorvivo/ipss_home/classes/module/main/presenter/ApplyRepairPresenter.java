/*
 * Handles the repair request screen through three requests that share one view. Id 1001 loads the
 * owner's houses, 1002 asks whether the community can take a repair and passes the parsed
 * ValidateBean to setHouseData, and 1000 uploads the repair with optional image, audio and video
 * parts and an optional scheduled time. onCall treats a non-empty string result from the upload as
 * success. Only the upload raises the view's progress state, onAfter ends it for every id, and
 * failures go to the tip dialog.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyRepairView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyRepairPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ApplyRepairPresenter extends BasePresenterCompl implements IApplyRepairPresenter {
    /**
     * 提交报修
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String commit_data_url = "/maintainApp/saveMaintain";
    /**
     * 获得业主房屋数据
     */
    @Filter(value = MJFilter.class)
    @HttpRespon(value = HouseInfoBean.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";

    /**
     * 验证是否可以报修
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_communityLastApply = "/comm/appInterface/communityLastApply";
    /**
     * Receives house data, validation results, tip dialogs and request start and end calls.
     */
    private IApplyRepairView iApplyRepairView;
    private Context context;

    public ApplyRepairPresenter(IApplyRepairView v, Context context) {
        this.iApplyRepairView = v;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    /**
     * 获得业主房屋数据
     */
    @Override
    public void loadHouseData(String communityId) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 验证当前社区是否可以报修
     */
    @Override
    public void getCommunityLastApply(String communityId) {
        // The response comes back as id 1002, and onCall parses it as JSON into a ValidateBean.
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 提交报修
     */
    @Override
    public void commitApply(String cid, String houseId, String reporterName, String reporterPhone, String contentText,
                            String rev_type, String voicPath, String videoPath, List<File> bitmapArray, String maintainItemId, String planDay, String planTimeId) {
        // These three lists are parallel: index i in each describes one upload part. Example: a
        // video alone gives keys [videoAttachment], types [.mp4] and files [[video]].
        List<String> contentTypeList = new ArrayList<>();
        List<List<File>> uploadFileList = new ArrayList<>();
        List<String> KeyList = new ArrayList<>();
        // 图片
        if (bitmapArray.size() > 0) {
            KeyList.add("imageAttachment");
            contentTypeList.add(".jpg");
            uploadFileList.add(bitmapArray);
        }
        // 语音
        if (voicPath != null && !StringUtil.isEmpty(voicPath)) {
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
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("reporterName", reporterName);
        parameter.addBodyParameter("reporterPhone", reporterPhone);
        parameter.addBodyParameter("contentText", contentText);
        parameter.addBodyParameter("maintainItemId", maintainItemId);
        // communityId is sent here as well as houseId, taken from the cid argument.
        parameter.addBodyParameter("communityId", cid);
        // 如果是定时时间就传值
        if ("0".equals(rev_type) && !StringUtil.isEmpty(planDay) && !StringUtil.isEmpty(planTimeId)) {
            parameter.addBodyParameter("planDay", planDay);
            parameter.addBodyParameter("planTimeId", planTimeId);
        }
        // Headers are added after all body fields and just before the upload.
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().executeUploadFile(KeyList, contentTypeList, uploadFileList, parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1001) {
            ArrayList<HouseInfoBean> houseInfoBeens = (ArrayList<HouseInfoBean>) response.getBean();
            if (houseInfoBeens != null && houseInfoBeens.size() > 0) {
                iApplyRepairView.updateData((ArrayList<HouseInfoBean>) response.getBean());
            }
        } else if (response.getId() == 1000) {
            // The bean is read as a string: a non-empty value means submitted, an empty one shows
            // failure, and a null bean shows nothing.
            if (response.getBean() != null) {
                String order_id = (String) response.getBean();
                if (!StringUtil.isEmpty(order_id)) {
                    iApplyRepairView.showTipDialog("提交成功", true);
                } else {
                    iApplyRepairView.showTipDialog("提交失败", false);
                }
            }
        } else if (response.getId() == 1002) {
            // The validation result arrives as JSON text; an empty string skips parsing, and a
            // null ValidateBean is not passed to the view.
            String resultjson = (String) response.getBean();
            if (!StringUtil.isEmpty(resultjson)) {
                Type userInfoBeanType = new TypeToken<ValidateBean>() {
                }.getType();
                Gson gson = new Gson();
                ValidateBean validateBean = gson.fromJson(resultjson, userInfoBeanType);
                if (validateBean != null) {
                    iApplyRepairView.setHouseData(validateBean);
                }
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            // A null ErrorBean produces no dialog.
            iApplyRepairView.showTipDialog(errorBean.getErrorMessage(), false);
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Only the repair upload shows progress; the house and validation requests do not.
        if (id == 1000) {
            iApplyRepairView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // This runs for every id, so it also follows the two requests that never started progress.
        iApplyRepairView.onRequestEnd();
    }
}
