/*
 * Loads the rooms of one building and shows them as tappable rows. getRoomNo posts the stored bid,
 * and onCall, keyed by the id 1000 that userRoomNoUrl also carries, parses the JSON reply into
 * RoomBean objects, hands them to the view and rebuilds the rows in content. Pull-to-refresh calls
 * getRoomNo again, and onAfter ends the refresh and the view's busy state after each request.
 * initXrfreshView has to run before any response arrives, because onAfter uses xRefreshView
 * without a null check.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectUserTypeActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISelectRoomView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISelectRoomPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RoomBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class SelectRoomPresenter extends BasePresenterCompl implements ISelectRoomPresenter {

    private ISelectRoomView iSelectRoomView;
    private LinearLayout content;

    private XRefreshView xRefreshView;

    /**
     * Id 1000 here is the same id getRoomNo passes to getParameter and onCall checks, so the three
     * must change together.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String userRoomNoUrl = "/comm/appInterface/getHouse";

    private Context context;
    /**
     * Building id sent as the "bid" body field on every room request.
     */
    private String bid;
    /**
     * Prefix joined to each room name, both for the row label and for the "name" extra passed on;
     * for example "B2-" plus "301" gives "B2-301".
     */
    private String name;

    public SelectRoomPresenter(ISelectRoomView iSelectRoomView, Context context, LinearLayout content,String bid,String name) {
        this.iSelectRoomView=iSelectRoomView;
        this.content=content;
        this.context=context;
        this.bid=bid;
        this.name=name;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Kept so onAfter can stop the pull-down indicator after each request.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled; getRoomNo sends no paging field, so load-more stays
        // off.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }

    @Override
    public void getRoomNo() {
        // The id 1000 ties the reply back to the matching branch in onCall; headers are added
        // before the single body field.
        Parameter parameter = getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("bid", bid);
        OKHttpImple.getInstance().execute(parameter);
    }
    /**
     * Only onRefresh does work; it reloads the full list with the same bid.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getRoomNo();
        }

        @Override
        public void onLoadMore(boolean b) {

        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }
    };

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Only replies for id 1000 are handled, and the bean is cast to String, so the body must
        // arrive as raw JSON text.
        if(onCall.getId()==1000){
            String data= (String) onCall.getBean();
            // On an empty body or a null parse result nothing is redrawn, so rows from an earlier
            // load stay on screen.
            if(!StringUtil.isEmpty(data)){
                Gson gson=new Gson();
                ArrayList<RoomBean> rooms=gson.fromJson(data,new TypeToken<ArrayList<RoomBean>>(){}.getType());
                if(rooms!=null){
                    showRoomList(rooms);
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        iSelectRoomView.onRequestEnd();
        // Error code 5 is not shown; any other error text goes to the view as a message.
        if(errorBean!=null&&errorBean.getErrorCode()!=5){
            iSelectRoomView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iSelectRoomView.onRequestEnd();
    }

    /**
     * Gives the view the list first, then rebuilds the rows from the same list.
     */
    public void showRoomList(ArrayList<RoomBean> rooms){
        iSelectRoomView.showSort(rooms);
        initAppointList(rooms);
    }
    @Override
    public void initAppointList(final ArrayList<RoomBean> datas) {
        // Old rows are removed first, so each call shows only the given list; isNoData receives
        // the list even when it is empty, and then no rows are added.
        content.removeAllViews();
        iSelectRoomView.isNoData(datas);
        for(int i=0;i<datas.size();i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_select_house, null);
            final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            final LinearLayout ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
                // Captured as final per iteration so each row's click handler uses the room of its
                // own row.
                final RoomBean bean = datas.get(i);
                tv_name.setText(name+bean.getName());

            ll_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The next screen opens 100 ms after the tap; the Intent carries the
                        // combined label as "name" and the room id as "id".
                        ll_name.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context, SelectUserTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("name", name+bean.getName());
                                bundle.putString("id", bean.getId());
                                intent.putExtras(bundle);

                                context.startActivity(intent);
                            }
                        }, 100);

                    }
                });
            content.addView(convertView);
        }
    }
}
