/*
 * Sends the add-car requests, one for each annotated path field, and turns each answer into a call
 * on IAddCartView. Every public method builds a Parameter from an action id, adds the request
 * header, fills in the body fields and executes the request. onCall later branches on that same
 * id. The judgement answer decides what happens next: the view's addMonthlyCart runs, a confirm
 * dialog opens, or an error is shown. onBefore and onAfter wrap only the judgement request and the
 * two add requests with start and end callbacks.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IAddCartView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IAddCartPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.CarModelBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.CardTypeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseListBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ParkInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 添加车辆 / 新增月卡车辆 presenter. The parameter names follow what AddCartActivity passes.
 */
public class AddCartPresenter extends BasePresenterCompl implements IAddCartPresenter {

    /**
     * This is the only receiver of answers, error messages and progress callbacks.
     */
    private IAddCartView iAddCartView;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_parkinfo = "/appCar/getParkinfo";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_carType = "/appCar/getCarType";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_carModel = "/appCar/getCarModel";

    /**
     * No filter: the whole answer is read, as MyCartPresenter does for the same path.
     */
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String get_judgement = "/appCar/judgement";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String get_addCar = "/carInfo/addCar";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1005)
    @Method(AppBaseConfig.Method.POST)
    private String add_monthlyCar = "/appCar/addMonthlyCar";

    /**
     * This answer is never shown on screen. onCall stores the first house id in shared preferences
     * instead.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1006)
    @Method(AppBaseConfig.Method.POST)
    private String get_houselist = "/comm/visitorApply/app/houselist";

    public AddCartPresenter(IAddCartView iAddCartView, String cid) {
        this.iAddCartView = iAddCartView;
    }

    /**
     * This does nothing. Error text reaches the view through onFalue.
     */
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * 当前用户的房屋，第一间记为当前房间（sp_sp_currentHouseId）
     */
    @Override
    public void getHouselist() {
        // Only the header is added here; this request sends no body fields.
        Parameter parameter = getParameter(1006, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCardType(String parkingId, String communityId) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("parkingId", parkingId);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getParkinfo(String communityId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getCarModel(String parkingId, String communityId) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("parkingId", parkingId);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 判断车辆能否在该停车场办理月卡
     */
    @Override
    public void getJudgement(String communityId, String houseId, String numberPlate, String parkingId, String color, String typeCar, String carBrand) {
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Besides the plate, park and community, the request sends the fixed type value
        // monthlyApply.
        parameter.addBodyParameter("numberPlate", numberPlate);
        parameter.addBodyParameter("parkingId", parkingId);
        parameter.addBodyParameter("type", "monthlyApply");
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void addCart(String communityId, String houseId, String numberPlate, String parkingId, String color, String typeCar, String carBrand) {
        // The body holds the community, plate, park and the three car details. Card type and car
        // model are sent only by addMonthlyCart.
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("numberPlate", numberPlate);
        parameter.addBodyParameter("parkingId", parkingId);
        parameter.addBodyParameter("color", color);
        parameter.addBodyParameter("typeCar", typeCar);
        parameter.addBodyParameter("carBrand", carBrand);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void addMonthlyCart(String communityId, String houseId, String carTypeId, String carModelId, String carTypeName, String carModelName, String numberPlate, String parkingId, String color, String typeCar, String carBrand) {
        // This sends all eleven arguments under their own names. It adds the house id and the card
        // type and car model ids and names to what addCart sends.
        Parameter parameter = getParameter(1005, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("carTypeId", carTypeId);
        parameter.addBodyParameter("carModelId", carModelId);
        parameter.addBodyParameter("carTypeName", carTypeName);
        parameter.addBodyParameter("carModelName", carModelName);
        parameter.addBodyParameter("numberPlate", numberPlate);
        parameter.addBodyParameter("parkingId", parkingId);
        parameter.addBodyParameter("color", color);
        parameter.addBodyParameter("typeCar", typeCar);
        parameter.addBodyParameter("carBrand", carBrand);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // A null bean becomes "", so every branch gets text to work with. The bean's toString
        // output is what gets parsed, so it must be JSON.
        String str = onCall.getBean() == null ? "" : onCall.getBean().toString();
        Gson gson = new Gson();
        if (onCall.getId() == 1000) {
            // Empty text or an empty list means the view is not called at all.
            if (!StringUtil.isEmpty(str)) {
                ArrayList<ParkInfoBean> list = gson.fromJson(str, new TypeToken<ArrayList<ParkInfoBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    iAddCartView.setparkData(list);
                }
            }
        } else if (onCall.getId() == 1001) {
            // There is no empty check here, unlike action 1000. Gson returns null for empty text,
            // so setCardTypeData can receive null, and so can setCarModelData below.
            ArrayList<CardTypeBean> list = gson.fromJson(str, new TypeToken<ArrayList<CardTypeBean>>() {
            }.getType());
            iAddCartView.setCardTypeData(list);
        } else if (onCall.getId() == 1002) {
            ArrayList<CarModelBean> list = gson.fromJson(str, new TypeToken<ArrayList<CarModelBean>>() {
            }.getType());
            iAddCartView.setCarModelData(list);
        } else if (onCall.getId() == 1003) {
            try {
                // Only the obj part is read, and a missing obj does nothing. Text that is not a
                // JSON object throws JSONException, which is only printed. Examples: canOperate
                // true with message "" calls addMonthlyCart; canOperate true with message "m"
                // calls showDialogs("m"); canOperate false calls showErroeMsg with the message,
                // which is "" when the message is absent.
                JSONObject date = new JSONObject(str).optJSONObject("obj");
                if (date != null) {
                    String message = date.optString("message");
                    if (date.optBoolean("canOperate")) {
                        if (StringUtil.isEmpty(message)) {
                            iAddCartView.addMonthlyCart();
                        } else {
                            iAddCartView.showDialogs(message);
                        }
                    } else {
                        iAddCartView.showErroeMsg(message);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (onCall.getId() == 1004) {
            // The answer body is not read. Reaching this branch is enough to show the success
            // dialog, and the same holds for 1005.
            iAddCartView.showBackDialogs("添加成功");
        } else if (onCall.getId() == 1005) {
            iAddCartView.showBackDialogs("申请已提交，预计 1个工作日审核完毕");
        } else if (onCall.getId() == 1006) {
            if (!StringUtil.isEmpty(str)) {
                ArrayList<HouseListBean> list = gson.fromJson(str, new TypeToken<ArrayList<HouseListBean>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    // Only the first house's id is kept; any later houses are ignored. An empty
                    // answer leaves the stored value unchanged.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_sp_currentHouseId", list.get(0).getHouseId());
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A null error or error code 5 shows nothing. Any other failure shows its message.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iAddCartView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Only actions 1003 to 1005 report a start, so park info, card types, car models and the
        // house list load without one. Any new id placed inside this range would also trigger it.
        if (action >= 1003 && action <= 1005) {
            iAddCartView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // This uses the same range as onBefore, so every onRequestStart gets a matching
        // onRequestEnd.
        if (action >= 1003 && action <= 1005) {
            iAddCartView.onRequestEnd();
        }
    }
}
