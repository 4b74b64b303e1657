/*
 * Runs the house list screen: it fetches the user's houses, draws one row per house with its
 * door-access status, and sends requests to open or release access. Four annotated POST paths
 * carry ids 1000 to 1003, which onCall uses to route replies. A pull refresh calls getHouselist
 * (1001), whose reply rebuilds the rows and stores the first house id in shared preferences. A
 * row's status button sends 1002 or 1003, and success of either calls startRefresh, which leads
 * back through the listener to reload the list. Tapping a row saves it as the current selection
 * and closes the Activity.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Activity;
import android.content.Context;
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
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyHouseView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseListBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyHousePresenter;
import com.velvivia.jx_home.R;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;

public class MyHousePresenter extends BasePresenterCompl implements IMyHousePresenter {

    /**
     * Id 1000 is sent by getRoomData; onCall parses its reply as a list of HouseInfoBean.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_my_msg_type = "/property/fee/feeReceivedApp/appGetHouseListAll";

    /**
     * Id 1001 is sent by getHouselist, which each pull refresh calls; its reply drives the rows.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_visitorApply_houselist = "/comm/visitorApply/app/houselist";

    /**
     * Id 1002 is sent by releasebind when a row's status is 2.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String get_releasebind = "/comm/appInterface/releasebind";

    /**
     * Id 1003 is sent by addDoorCard when a row's status is anything other than 2.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String addDoorCard = "/comm/appInterface/addDoorCard";

    private IMyHouseView iMyHouseView;

    private LinearLayout content;
    private Context context;

    /**
     * Set only in initXrfreshView; onAfter and the 1002 and 1003 success branches use it without a
     * null check.
     */
    private XRefreshView xRefreshView;

    public MyHousePresenter(IMyHouseView iMyHouseView, Context context, LinearLayout content) {
        this.content = content;
        this.context = context;
        this.iMyHouseView = iMyHouseView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);//下拉刷新
        // Load-more stays off because getHouselist sends no page fields and each reply replaces
        // the whole list.
        xRefreshView.setPullLoadEnable(false);//上拉加载更多
        xRefreshView.setAutoLoadMore(false);//滚动到底自动加载更多
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getRoomData() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getHouselist() {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);

    }

    /**
     * 解除门禁
     * @param houseId
     */
    public void releasebind(String houseId){
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The house id is the only body field of a release request.
        parameter.addBodyParameter("houseId",houseId);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**
     * 开通门禁
     * @param houseId
     */
    public void addDoorCard(String houseId,String communityId,String buildingId){
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId",houseId);
        parameter.addBodyParameter("communityId",communityId);
        parameter.addBodyParameter("buildingId",buildingId);
        // use_type is always sent as "1" from here, together with the three ids of the chosen row.
        parameter.addBodyParameter("use_type","1");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            String str = (String) onCall.getBean();
            if (!StringUtil.isEmpty(str)) {
                Gson gs = new Gson();
                ArrayList<HouseInfoBean> messagedata = gs.fromJson(str, new TypeToken<ArrayList<HouseInfoBean>>() {
                }.getType());

            }
        } else if (onCall.getId() == 1001) {
            String str = (String) onCall.getBean();
            if (!StringUtil.isEmpty(str)) {
                Gson gson = new Gson();
                ArrayList<HouseListBean> list = gson.fromJson(str, new TypeToken<ArrayList<HouseListBean>>() {
                }.getType());
                if (list != null) {
                    if (!list.isEmpty()) {
                        // The first house in the reply becomes the stored current house. An empty
                        // list leaves the stored value as it was, but initData still runs and
                        // clears every row.
                        String HouseId = list.get(0).getHouseId();
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_sp_currentHouseId", HouseId);
                    }
                    initData(list);
                }
            }
        } else if (onCall.getId() == 1002) {
            iMyHouseView.showErroeMsg("解除成功");
            // startRefresh sets off the listener's onRefresh, which calls getHouselist, so the row
            // shows its new status. Success of 1003 below takes the same path.
            xRefreshView.startRefresh();
        }else if (onCall.getId() == 1003) {
            iMyHouseView.showErroeMsg("申请成功");
            xRefreshView.startRefresh();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Errors with code 5 are not shown; every other non-null error shows its message.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iMyHouseView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // A list reload (1001) skips onRequestStart, even one set off after a release or add, but
        // onAfter still calls onRequestEnd for every id.
        if (action != 1001) {
            iMyHouseView.onRequestStart();
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both stop calls run for every id, including 1002 and 1003, which have no refresh of
        // their own.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyHouseView.onRequestEnd();
    }

    /**
     * 更新数据
     *
     * @param list
     */
    private void initData(ArrayList<HouseListBean> list) {
        // All rows are rebuilt from the given list each time, so old views are removed first.
        content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_room, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            final TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_annotation = (TextView) view.findViewById(R.id.tv_annotation);
            LinearLayout ll_annotation = (LinearLayout) view.findViewById(R.id.ll_annotation);

            final HouseListBean bean = list.get(i);
            tv_type.setText(bean.getAuthType());
            tv_time.setText(bean.getApproveDate());
            // The three names are joined with no separator, so "A", "B" and "101" show as "AB101".
            tv_name.setText(bean.getCommunityName() + bean.getBuildingName() + bean.getHouseName());
            // The annotation row starts visible for every status, and status 2 hides it, so
            // the note texts set below are shown for the other statuses.
            ll_annotation.setVisibility(View.VISIBLE);
            tv_status.setVisibility(View.VISIBLE);
            // Status 0 offers opening access, 1 hides the button while review is pending, 2 offers
            // release and hides the note, and 3 offers opening again. Any other status keeps the
            // button and note row with their text from the layout.
            if (bean.getStatus() == 0) {
                tv_status.setText("开通门禁");
                tv_annotation.setText("门禁未开通");
            } else if (bean.getStatus() == 1) {
                tv_status.setVisibility(View.GONE);
                tv_annotation.setText("门禁正在审核中，请耐心等待");
            } else if (bean.getStatus() == 2) {
                tv_status.setText("解除门禁");
                ll_annotation.setVisibility(View.GONE);
            } else if (bean.getStatus() == 3) {
                tv_status.setText("重新开通");
                tv_annotation.setText("门禁审核不通过，请联系管理员并重新开通");

            }

            // The handler reads the status of the same bean when clicked. Status 2 releases, and
            // any other visible status, including 0, 3 or an unknown value, sends addDoorCard.
            // Status 1 never gets here because its button is hidden.
            tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.getStatus()==2){
                        releasebind(bean.getHouseId());
                    }else {
                        addDoorCard(bean.getHouseId(),bean.getCommunityId(),bean.getBuildingId());
                    }

                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row saves that house's community and building as the current
                    // selection, posts 9 and 3 on RxBus and finishes the hosting Activity; the cast
                    // requires the context to be an Activity.
                    CommunityBean bean_x = new CommunityBean();//小区信息（保存到本地）
                    bean_x.setId(bean.getCommunityId() );
                    bean_x.setName(bean.getCommunityName());
                    bean_x.setBuildingId(bean.getBuildingId());
                    bean_x.setHouseId(bean.getHouseId());
                    // The community is stored as a JSON string of CommunityBean, and the building
                    // id is also stored under a key of its own.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(bean_x));
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectBuildingString", bean.getBuildingId());
                    RxBus.get().send(9);
                    RxBus.get().send(3);
                    ((Activity)context).finish();
                }
            });
            // Each row is added in list order, so the first house in the reply is also the top
            // row.
            content.addView(view);
        }
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {

            // No page state needs resetting, because each reply replaces the whole list.
            getHouselist();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
