/*
 * Drives a community picker: it fetches a city list for the view and a community list for one
 * city, then draws one tappable row per community into the supplied LinearLayout. Community
 * replies arrive grouped under an index letter; loadLetterView flattens the groups into
 * sourceDateList and sorts it, and initCommunity redraws the rows from that list. Tapping a row
 * stores the chosen community in shared preferences, routes on the type given at construction,
 * posts 3 on RxBus and finishes the SwitchCommunityActivity that the context must be.
 * initXrfreshView has to be called before any request finishes, because onAfter uses the refresh
 * view for every request.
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISwitchCommunityView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISwitchCommunityPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.velvivia.jx_home.R;

import gorden.rxbus2.RxBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class SwitchCommunityPresenter extends BasePresenterCompl implements ISwitchCommunityPresenter{
    @HttpRespon
    @Id(1000)
    @Filter(value = MJFilter.class)
    @Method(AppBaseConfig.Method.GET)
    private String switchCommunity="/comm/appInterface/communityList";

    @HttpRespon
    @Id(1001)
    @Filter(value = MJFilter.class)
    @Method(AppBaseConfig.Method.GET)
    private String getCityUrl="/comm/appInterface/citys";

    private ISwitchCommunityView iSwitchCommunityView;
    /**
     * Last city passed to getList; pull-to-refresh sends it again, so it stays null until getList
     * has run once.
     */
    private String cityName;
    /**
     * Set only by initXrfreshView; onAfter calls it with no null check.
     */
    private XRefreshView xRefreshView;
    /**
     * Reused in place: loadLetterView clears and refills this same list, and showEmptyView clears
     * it before redrawing.
     */
    private ArrayList<CommunityBean> sourceDateList = new ArrayList<CommunityBean>();
    private LinearLayout content;
    private Context context;
    /**
     * Chooses where a tapped row leads: "TurnMain", "Validate", or anything else, including null,
     * which returns a result to the caller.
     */
    private String type;

    public SwitchCommunityPresenter(ISwitchCommunityView iSwitchCommunityView,Context context,LinearLayout content,String type) {
        this.iSwitchCommunityView = iSwitchCommunityView;
        this.content = content;
        this.context = context;
        this.type = type;
    }

    @Override
    public void showErrorMsg(int id,ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {
        // An empty community reply clears the rows and passes an empty list to isNoData; an empty
        // city reply changes nothing.
        if(id==1000) {
            sourceDateList.clear();
            this.initCommunity(sourceDateList);
        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView1) {
        xRefreshView=xRefreshView1;
        // Only pull-down refresh is on; load-more is off, which is why the listener's onLoadMore
        // does nothing.
        xRefreshView1.setPullRefreshEnable(true);
        xRefreshView1.setPullLoadEnable(false);
        xRefreshView1.setAutoLoadMore(false);
        xRefreshView1.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getCityList() {
        // The city request is sent with no added headers and no body parameters, unlike getList.
        Parameter parameter = getParameter(1001, this);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getList(String cityName1) {
        // Kept so that a later pull-to-refresh repeats the same city.
        cityName = cityName1;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("cityName",cityName);
        // Both filters are fixed strings sent with every community request.
        parameter.addBodyParameter("appType", "yezhuApp");
        parameter.addBodyParameter("communityType","notparks");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> result) {
        super.onCall(result);
        if(result.getId()==1000){
            // The reply body is treated as a JSON string; an empty one skips the redraw, so the
            // rows already shown stay on screen.
            String bean=(String)result.getBean();
            if(!StringUtil.isEmpty(bean)){
                // Each group in the reply has an index letter and a nested list of communities.
                Type type = new TypeToken<ArrayList<PinyinCommunityBean>>() {}.getType();
                ArrayList<PinyinCommunityBean> mList = new Gson().fromJson(bean, type);
                // A JSON "null" body gives null here; replacing it with an empty list makes the
                // redraw clear the screen.
                if (mList == null) {
                    mList = new ArrayList<>();
                }
                sourceDateList = loadLetterView(mList);
                initCommunity(sourceDateList);
            }
        }else if(result.getId()==1001) {
            String bean=(String)result.getBean();
            if(!StringUtil.isEmpty(bean)){
                Type type = new TypeToken<ArrayList<ItemBean>>() {}.getType();
                ArrayList<ItemBean> list = new Gson().fromJson(bean, type);
                // The city list goes to the view as parsed, with no sorting; a null parse result
                // is not passed on.
                if(list!=null){
                    iSwitchCommunityView.fillCity(list);
                }
            }
        }
    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        // Failures with error code 5 are not shown to the user; any other failure shows the
        // server's message.
        if(errorBean!=null&&errorBean.getErrorCode()!=5){
            iSwitchCommunityView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Runs after both the city and the community requests, so the refresh spinner stops and
        // the view's loading state ends whichever one finished.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iSwitchCommunityView.onRequestEnd();
    }

    //刷新监听
    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Refreshing only repeats the community request for the saved city; the city list is
            // not fetched again.
            getList(cityName);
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

    /**
     * Flattens each group into one CommunityBean per entry, copying the group's letter into every
     * entry. For example, groups A:[x, y] and B:[z] give three beans with letters A, A and B. The
     * method returns sourceDateList itself, not a copy.
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> mList) {

        sourceDateList.clear();
        for (int i=0;i<mList.size();i++){
            for(int j=0;j<mList.get(i).getList().size();j++){
                CommunityBean sortModel = new CommunityBean();
                sortModel.setSortLetters(mList.get(i).getIdx());
                sortModel.setName(mList.get(i).getList().get(j).getName());
                sortModel.setId(mList.get(i).getList().get(j).getId());
                sortModel.setAddress(mList.get(i).getList().get(j).getAddress());
                sortModel.setLogoImageURL(mList.get(i).getList().get(j).getLogoImageURL());
                sourceDateList.add(sortModel);
            }
        }
        //填充之后对数据进行排序
        PinyinComparator pinyinComparator = new PinyinComparator();
        // Sorting happens after all groups are flattened, so the row order comes from
        // PinyinComparator and not from the order of groups in the reply.
        Collections.sort(sourceDateList,pinyinComparator);
        return sourceDateList;
    }

    private void initCommunity(ArrayList<CommunityBean> list) {
        // Old rows are removed first, so each call fully replaces the list instead of adding to
        // it.
        content.removeAllViews();
        // The view gets the list before any rows are added and decides from it whether to show its
        // no-data state.
        iSwitchCommunityView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_switch_community, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            // Declared final so that each row's click listener keeps its own community.
            final CommunityBean bean = list.get(i);
            tv_name.setText(bean.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The community is saved as its Gson JSON form, together with a "yes" flag
                    // under a second key.
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(bean));
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity", "yes");
                    // "TurnMain" opens MainActivity, and "Validate" opens
                    // UserServiceValidateActivity with type "TurnMain"; any other value sets
                    // result code 101 for the activity that opened this screen.
                    if ("TurnMain".equals(type)) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    } else if ("Validate".equals(type)) {
                        Intent intent = new Intent(context, UserServiceValidateActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("type", "TurnMain");
                        intent.putExtras(mBundle);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        ((SwitchCommunityActivity) context).setResult(101, intent);
                    }
                    // Whichever branch ran, this broadcast, the application flag and the finish of
                    // the activity always follow.
                    RxBus.get().send(3);
                    MApplication.isFromSwitchCommunity=true;
                    ((SwitchCommunityActivity) context).finish();
                }
            });
            content.addView(view);
        }
    }

}
