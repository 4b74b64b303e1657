/*
 * Shows the user's cars as rows in a pull-to-refresh container and drives monthly-card payment and
 * application. A pull calls getCartList (request 1000); its JSON array is parsed into MyCartBean
 * rows that initData inflates into the content layout, each with a button chosen by status. A
 * button tap sends a judgement request (1001) and records the car and action in bean and type. The
 * response then opens PayMonthActivity, submits an application (1003), asks for confirmation
 * first, or shows an error. parkingEnable (1002) passes the response's temQRcode flag to the view,
 * and a successful 1003 shows a dialog whose OK triggers a fresh refresh.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyCartActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.PayMonthActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyCartView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyCartPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCartPresenter extends BasePresenterCompl implements IMyCartPresenter {
    private IMyCartView iMyCartView;
    /**
     * Holds one inflated row per car. initData clears it on every successful list load.
     */
    private LinearLayout content;
    /**
     * Used to inflate rows, build dialogs and start activities. getCid casts it to MyCartActivity,
     * so any other Context fails there.
     */
    private Context context;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_myCarInfoList = "/appCar/myCarList";

    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_judgement = "/appCar/judgement";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String parkingEnable = "/comm/appInterface/parkingEnable";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String apply_monthlyCar = "/appCar/monthlyCarApply";

    /**
     * A single dialog shared by showMsg and showExamineMsg. Whichever button closes it sets it
     * back to null.
     */
    private Dialog dialog;
    /**
     * Set only in initXrfreshView. onAfter and okExamineClickListener call it without a null
     * check, so initXrfreshView must run before any request finishes.
     */
    private XRefreshView xRefreshView;
    /**
     * Car and action from the latest getJudgement call. The 1001 response and okClickListener both
     * read them, so a later tap replaces the pending action.
     */
    private MyCartBean bean;
    private String type;

    public MyCartPresenter(IMyCartView iMyCartView, Context context, LinearLayout content) {
        this.iMyCartView = iMyCartView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    /**
     * Returns null when the activity has no community loaded. That null is then sent as
     * communityId.
     */
    private String getCid() {
        CommunityBean communityBean = ((MyCartActivity) context).loadCommunityInfo();
        if (communityBean != null) {
            return communityBean.getId();
        }
        return null;
    }

    @Override
    public void showEmptyView(int action) {
        iMyCartView.isNoData(null);
    }

    private void getCartList() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", getCid());
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * @param bean
     * @param pay_month monthlyPay为缴费
     */
    private void getJudgement(MyCartBean bean, String pay_month) {
        // Saved before sending because the asynchronous 1001 response does not carry the car or
        // the action.
        this.bean = bean;
        this.type = pay_month;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("numberPlate", bean.getNumberPlate());
        parameter.addBodyParameter("parkingId", bean.getParkingId());
        // Either "monthlyPay" or "monthlyApply", as chosen by the row's click listener.
        parameter.addBodyParameter("type", pay_month);
        parameter.addBodyParameter("communityId", getCid());
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * 提交月卡申请
     *
     * @param communityId
     * @param houseId
     * @param cartBean
     */
    public void addMonthlyCart(String communityId, String houseId, MyCartBean cartBean) {
        // communityId in the body always comes from getCid(). The communityId argument is not
        // read, and both callers pass an empty string.
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", getCid());
        parameter.addBodyParameter("numberPlate", cartBean.getNumberPlate());
        parameter.addBodyParameter("parkingId", cartBean.getParkingId());
        parameter.addBodyParameter("carTypeId", cartBean.getCarTypeId());
        parameter.addBodyParameter("carModelId", cartBean.getCarModelId());
        parameter.addBodyParameter("carTypeName", cartBean.getCarType());
        parameter.addBodyParameter("carModelName", cartBean.getCarModel());
        parameter.addBodyParameter("houseId", houseId);
        parameter.addBodyParameter("color", cartBean.getColor());
        parameter.addBodyParameter("typeCar", cartBean.getTypeCar());
        parameter.addBodyParameter("carBrand", cartBean.getCarBrand());
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Only pull-down refresh is enabled. Load-more and auto load-more are off, and the header
        // stays pinned for 1000 ms after a refresh.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void parkingEnable(String community) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", community);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Refresh and load-more both reload the whole list; there is no paging.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getCartList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            getCartList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };


    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            // The cast requires this response's bean to be a String. An empty string leaves the
            // existing rows untouched.
            String bean = (String) onCall.getBean();
            if (!StringUtil.isEmpty(bean)) {
                Gson gson = new Gson();
                ArrayList<MyCartBean> list = gson.fromJson(bean, new TypeToken<ArrayList<MyCartBean>>() {
                }.getType());
                // A JSON null parses to a null list, which shows the no-data state. An empty array
                // goes through initData, which clears all rows.
                if (list != null) {
                    initData(list);
                } else {
                    iMyCartView.isNoData(null);
                }
            }
        } else if (onCall.getId() == 1001) {
            String bean = (String) onCall.getBean();
            if (!StringUtil.isEmpty(bean)) {
                try {
                    JSONObject jsonObject = new JSONObject(bean);
                    // getJSONObject throws when "obj" is missing. The catch below then swallows
                    // it, so the user sees nothing.
                    JSONObject date = jsonObject.getJSONObject("obj");
                    if (date != null) {
                        boolean canOperate = date.optBoolean("canOperate");
                        String message = date.optString("message");
                        // Three outcomes are possible. canOperate true with a message shows a
                        // confirmation whose OK does the action. True with an empty message does
                        // the action at once. False shows the message as an error. Example:
                        // {"obj":{"canOperate":true,"message":""}} with type "monthlyPay" opens
                        // PayMonthActivity with the saved car.
                        if (canOperate) {
                            if (!StringUtil.isEmpty(message)) {
                                showMsg(message);
                            } else {
                                if ("monthlyPay".equals(type)) {
                                    Intent intent = new Intent(context, PayMonthActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("bean", this.bean);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                } else if ("monthlyApply".equals(type)) {
                                    // The house id comes from shared preferences, not from the car
                                    // row.
                                    String houseId = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_sp_currentHouseId");
                                    addMonthlyCart("", houseId, this.bean);//当前业主的房间id：houseId
                                }
                            }
                        } else {
                            iMyCartView.showErroeMsg(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (onCall.getId() == 1002) {
            // Uses toString instead of a cast, so a non-String bean is still turned into text
            // before parsing.
            String bean = onCall.getBean().toString();
            if (!StringUtil.isEmpty(bean)) {
                try {
                    JSONObject jsonObject = new JSONObject(bean);
                    if (jsonObject != null) {
                        // optBoolean yields false when the key is absent.
                        boolean temQRcode = jsonObject.optBoolean("temQRcode");
                        iMyCartView.initCartView(temQRcode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (onCall.getId() == 1003) {
            // The OK button on this dialog refreshes the list, so the car's new status shows.
            showExamineMsg("申请已提交，预计 1个工作日审核完毕");

        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Errors with code 5 are not shown to the user; all other non-null errors are.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iMyCartView.showErroeMsg(errorBean.getErrorMessage());
        }
        // Only the list request drives the view's progress state. It is ended here on failure and
        // again in onAfter.
        if (action == 1000) {
            iMyCartView.onRequestEnd();
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        if (action == 1000) {
            iMyCartView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Stops the refresh animation after every request, not only the list request.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        if (action == 1000) {
            iMyCartView.onRequestEnd();
        }
    }

    private void initData(ArrayList<MyCartBean> list) {

        content.removeAllViews();
        // The parsed list, possibly empty, lets the view choose between rows and its empty state.
        iMyCartView.isNoData(list);

        for (int i = 0; i < list.size(); i++) {
            View convertView =
                LayoutInflater.from(context).inflate(R.layout.item_my_cart, null);

            TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_submit = (TextView) convertView.findViewById(R.id.tv_submit);

            MyCartBean bean = list.get(i);
            tv_code.setText(bean.getNumberPlate());

            //车辆品牌
            String brand = bean.getCarBrand();
            String carType = bean.getTypeCar();
            String color = bean.getColor();

            // Missing parts become empty strings, so the separators remain. A car with brand "X",
            // no type and colour "red" shows "X  red".
            if (StringUtil.isEmpty(bean.getCarBrand())) {
                brand = "";
            }
            if (StringUtil.isEmpty(bean.getTypeCar())) {
                carType = "";
            }
            if (StringUtil.isEmpty(bean.getColor())) {
                color = "";
            }
            tv_name.setText(brand + " " + carType + " " + color);
            tv_time.setVisibility(View.VISIBLE);
            // Status 0 hides the button (review pending). Status 1 offers payment, and status 2
            // offers an application. Any other status keeps the button and time text as inflated,
            // with the time view made visible.
            if (bean.getStatus() == 0) {
                tv_submit.setVisibility(View.GONE);
                tv_time.setText("月卡状态：审核中（预计 1 个工作日审核完毕)");
            } else if (bean.getStatus() == 1) {
                tv_submit.setVisibility(View.VISIBLE);
                tv_submit.setText("月卡缴费");
                if (!StringUtil.isEmpty(bean.getMonthlyValidity())) {
                    String currentymd = DateUtils.getCurrentymd();
                    // When isDateBiggers returns true for the validity date against today's date,
                    // the expiry date is shown. Otherwise, or when there is no validity date, the
                    // card is shown as expired.
                    boolean isbigger = DateUtils.isDateBiggers(bean.getMonthlyValidity(), currentymd);
                    if (isbigger) {
                        tv_time.setText("月卡状态：" + bean.getMonthlyValidity() + "到期");
                    } else {
                        tv_time.setText("月卡状态：已到期");

                    }
                } else {
                    tv_time.setText("月卡状态：已到期");
                }
            } else if (bean.getStatus() == 2) {
                tv_time.setText("月卡状态：未生效");
                tv_submit.setVisibility(View.VISIBLE);
                tv_submit.setText("月卡申请");
            }


            // The listener captures this row's bean and checks its status at click time. Status 0
            // rows never reach it because their button is hidden.
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.getStatus() == 1) {
                        getJudgement(bean, "monthlyPay");
                    } else if (bean.getStatus() == 2) {
                        getJudgement(bean, "monthlyApply");
                    }
                }
            });
            content.addView(convertView);
        }
    }

    public void showMsg(String msg) {
        // When a dialog is already showing, it is kept as is. The new message is not displayed,
        // and its OK still runs the listener it was built with.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", msg, "取消", "确定",
                cancelClickListener, okClickListener);
        }
        showDialog(dialog);
    }

    public void showExamineMsg(String msg) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", msg, "取消", "确定",
                cancelClickListener, okExamineClickListener);
        }
        showDialog(dialog);
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;

            }
        }
    };
    /**
     * Closes the dialog, then repeats the same type-based step the 1001 response takes when no
     * message is returned, using the stored bean and type.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            if ("monthlyPay".equals(type)) {
                Intent intent = new Intent(context, PayMonthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("monthlyApply".equals(type)) {
                String houseId = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_sp_currentHouseId");
                addMonthlyCart("", houseId, bean);//当前业主的房间id：houseId
            }
        }
    };
    View.OnClickListener okExamineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            // startRefresh triggers onRefresh, which reloads the list through getCartList.
            xRefreshView.startRefresh();
        }
    };

    public void showDialog(Dialog dialog) {
        // Skips show() on a null dialog or one already visible, so a reused dialog is not shown
        // twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
