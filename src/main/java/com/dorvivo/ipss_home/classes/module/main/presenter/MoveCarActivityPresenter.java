/*
 * Builds and sends two requests for a car-move form and routes their results to
 * IMoveCarActivityView. loadHouseData fetches the parking-space list as request 1000, and
 * moveCarApplication submits the application with image files as request 1001. Each id passed to
 * getParameter matches the @Id on one of the URL fields. Results come back through onBefore,
 * onCall, onAfter and onFalue. These tell the view when a request starts and ends, hand it the
 * parking list, close the form after a successful submit, or show the error text.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMoveCarActivityView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMoveCarActivityPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoveCarActivityPresenter extends BasePresenterCompl implements IMoveCarActivityPresenter {
    private Context mContext;
    /**
     * Submit endpoint, request id 1001, sent with the upload method. No response class is named,
     * and onCall reads nothing from this response, so a successful call is all that closes the
     * form.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String carmoveapplyapp = "/carMoveApplyApp/apply";

    private IMoveCarActivityView mIMoveCarActivityView;
    @Filter(MJFilter.class)
    @HttpRespon(HouseInfoBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_house_url = "/comm/appInterface/appGetParkingListAll";
    public MoveCarActivityPresenter(Context mContext, IMoveCarActivityView mIMoveCarActivityView) {
        this.mIMoveCarActivityView = mIMoveCarActivityView;
        this.mContext = mContext;
    }

    @Override
    public void showErrorMsg(int requestCode, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int requestCode) {

    }
    @Override
    public void moveCarApplication(String communityId, String applicateionName, String phone, String parkNumber, String carNumber, String content, List<File> list) {
        // Every field goes in as a body parameter next to the files.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId",communityId);
        parameter.addBodyParameter("carCode",carNumber);
        parameter.addBodyParameter("houseId",parkNumber);
        parameter.addBodyParameter("remark",content);
        parameter.addBodyParameter("contactTel",phone);
        parameter.addBodyParameter("applyName",applicateionName);
        // The files go out under the part name "attachments" with a ".jpg" suffix, and the
        // parkNumber argument is sent as "houseId".
        OKHttpImple.getInstance().executeUploadFile("attachments",".jpg",list,parameter);

    }

    @Override
    public void loadHouseData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public void onBefore(int requestCode) {
        super.onBefore(requestCode);
        mIMoveCarActivityView.onRequestStart();
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // The response id tells the two requests apart because both share this presenter as
        // callback.
        if (response.getId() == 1000) {
            ArrayList<HouseInfoBean> bean = (ArrayList<HouseInfoBean>) response.getBean();
            // A null or empty list leaves the view as it was, and no empty state is shown.
            if (bean != null && bean.size() > 0) {
                mIMoveCarActivityView.updateData(bean);
            }
        }else if(response.getId()==1001){
            mIMoveCarActivityView.back();
            mIMoveCarActivityView.showMessage("提交成功");
        }


    }

    @Override
    public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        mIMoveCarActivityView.onRequestEnd();
    }

    @Override
    public void onFalue(int requestCode, ErrorBean error) {
        super.onFalue(requestCode, error);
        //网络请求出错
        if (error != null) {
            mIMoveCarActivityView.showErroeMsg(error.getErrorMessage());
        }
    }
}
