/*
 * Presenter for the temporary parking application screen. loadHouseData posts a community id to
 * fetch the house list as request 1000, and subMitTemporary posts the application form as request
 * 1001. Both go through the shared OKHttpImple instance, with headers added before the body
 * fields. Results arrive in onCall or onFalue, keyed by the request id. subMitTemporary stores
 * submitType and id in fields because both callbacks read them later to pick the message, so a
 * submit has to come before the callbacks that depend on it.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ITemporaryParkView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ITemporaryParkPresenter;

import java.util.ArrayList;

public class TemporaryParkPresenter extends BasePresenterCompl implements ITemporaryParkPresenter {


    @Filter(value = MJFilter.class)
    @HttpRespon(value = HouseInfoBean.class)
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String load_house_url = "/property/fee/feeReceivedApp/appGetHouseListAll";

    @Filter(value = MJFilter.class)
    @HttpRespon()
    @Id(value = 1001)
    @Method(value = AppBaseConfig.Method.POST)
    private String carparkapplyapp = "/carParkApplyApp/apply";

    public Context mContext;
    public ITemporaryParkView iTemporaryParkView;
    public String submitType;
    public String id;
    public TemporaryParkPresenter(Context mContext, ITemporaryParkView iTemporaryParkView) {
        this.mContext = mContext;
        this.iTemporaryParkView = iTemporaryParkView;
    }

    @Override
    public void showErrorMsg(int code, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int i) {
    }

    @Override
    public void subMitTemporary(String id,String submitType, String room, String name, String phoneNumber,
                                String carNumber, String startTime, String endTime) {
        // These are kept on the presenter because the callbacks for this request run later and
        // read them to choose the message. Each new submit overwrites them.
        this.submitType = submitType;
        this.id = id;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id",id);
        parameter.addBodyParameter("carCode", carNumber);
        parameter.addBodyParameter("submitType",submitType);
        parameter.addBodyParameter("houseId", room);
        parameter.addBodyParameter("startTime", startTime); //开始时间
        parameter.addBodyParameter("contactName", name);
        parameter.addBodyParameter("contactPhone", phoneNumber);
        parameter.addBodyParameter("endTime", endTime);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadHouseData(String communityId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public void onBefore(int i) {
        super.onBefore(i);
    }

    @Override
    public void onAfter(int i) {
        super.onAfter(i);


    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // The bean is cast to an ArrayList of HouseInfoBean, which matches the class named on the
        // request 1000 field.
        if (onCall.getId() == 1000) {
            ArrayList<HouseInfoBean> HouseInfo = (ArrayList<HouseInfoBean>) onCall.getBean();
            // A null or empty list leaves the view untouched, so rows shown earlier stay on
            // screen.
            if (HouseInfo != null && HouseInfo.size() > 0) {
                iTemporaryParkView.updateData(HouseInfo);

            }
        } else if (onCall.getId() == 1001) {
            // submitType "0" reports a save (保存成功) and "1" a submission (提交成功). Any other value
            // counts as an edit and reports 修改成功 with type "1", but only when id is non-empty. For
            // example, submitType "2" with id "15" shows 修改成功 with "1".
            if(submitType.equals("0")){
                iTemporaryParkView.showErroeMsg("保存成功", submitType);
            } else if(submitType.equals("1")){
                iTemporaryParkView.showErroeMsg("提交成功", submitType);
            }else{
                if(!id.equals("")){
                    iTemporaryParkView.showErroeMsg("修改成功", "1");
                }
            }
            // back() runs after every successful 1001 response, even when no message was shown.
            iTemporaryParkView.back();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // onFalue does not check action, so a failed house-list request also shows its message if
        // the last stored submitType is "0" or "1". For any other submitType, including an edit,
        // no failure message appears.
        if(errorBean != null){
            String errMsg = errorBean.getErrorMessage();
            if("0".equals(submitType)){
                iTemporaryParkView.showErroeMsg(errMsg,  submitType);
            } else if("1".equals(submitType)){
                iTemporaryParkView.showErroeMsg(errMsg, submitType);
            }

        }
    }

}
