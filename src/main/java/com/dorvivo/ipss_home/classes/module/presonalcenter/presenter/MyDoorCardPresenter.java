/*
 * Loads a paged list of door-card entries from the server and puts one inflated row per entry into
 * the given LinearLayout. The XRefreshView listener starts every request: pull-to-refresh sets
 * page_no to 1, load-more raises it by one, and both call getCartList. getCartList sends request
 * id 1000 with page_no and a page size of 10. onCall parses the JSON reply and uses page_no to
 * choose between replacing data_list and appending to it, and onFalue steps page_no back when a
 * later page fails. onAfter stops both refresh animations, so initXrfreshView must run before any
 * request finishes.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyDoorCardView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyDoorCardPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyDoorCardPresenter extends BasePresenterCompl implements IMyDoorCardPresenter {

    /**
     * The id 1000 ties this POST path to getParameter(1000, this) in getCartList and to the id
     * checks in onCall and onFalue.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_myCarInfoList = "/appCar/myCarList";

    /**
     * Holds the page last requested, starting at 1; the listener, onCall, onFalue and
     * showEmptyView all read it to tell a first page from a later one.
     */
    private int page_no=1;

    /**
     * Holds the entries of every page loaded so far and is the list that initData always draws.
     */
    private ArrayList<MyDoorCardBean> data_list=new ArrayList<>();

    private IMyDoorCardView iMyDoorCardView;
    private Context context;
    private LinearLayout content;

    /**
     * Set only in initXrfreshView; onAfter uses it without a null check.
     */
    private XRefreshView xRefreshView;

    public MyDoorCardPresenter(IMyDoorCardView iMyDoorCardView, Context context, LinearLayout content) {
        this.iMyDoorCardView=iMyDoorCardView;
        this.content=content;
        this.context=context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Only an empty first page shows the no-data state; an empty later page keeps the rows
        // already on screen.
        if(page_no==1) {
            iMyDoorCardView.isNoData(null);
        }
    }

    private void getCartList(){
        Parameter parameter=getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The page number goes as a decimal string, so page_no 3 is sent as "3".
        parameter.addBodyParameter("pageNo", page_no + "");
        parameter.addBodyParameter("pageSize", "10");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView=xRefreshView;
        xRefreshView.setPullRefreshEnable(true);//下拉刷新
        xRefreshView.setPullLoadEnable(true);//上拉加载更多
        xRefreshView.setAutoLoadMore(false);//滚动到底自动加载更多
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if(onCall.getId()==1000){
            String str=(String) onCall.getBean();
            if(!StringUtil.isEmpty(str)){
                Gson gson=new Gson();
                // The reply body is a JSON array that Gson maps onto an ArrayList of
                // MyDoorCardBean through the anonymous TypeToken.
                ArrayList<MyDoorCardBean> list=gson.fromJson(str,new TypeToken<ArrayList<MyDoorCardBean>>(){}.getType());
                if(list!=null) {
                    // Example: after a refresh and two load-mores page_no is 3, so the result is
                    // appended; a pull refresh sets it back to 1, so the result replaces the list.
                    if (page_no == 1) {
                        updateData(list);
                    } else {
                        loadData(list);
                    }
                }else {
                    // A null parse result on a later page is ignored, and the current rows stay.
                    if (page_no == 1) {
                        iMyDoorCardView.isNoData(null);
                    }
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A failed load-more steps back so the same page is asked for again next time.
        if(action==1000&&page_no>1){
            page_no--;
        }
        // Errors with code 5 are not shown to the user; every other non-null error shows its
        // message.
        if(errorBean!=null&&errorBean.getErrorCode()!=5) {
            iMyDoorCardView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iMyDoorCardView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both stops run for every request, because a reply may end either a refresh or a
        // load-more.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyDoorCardView.onRequestEnd();
    }

    /**
     * 刷新
     * @param list
     */
    private void updateData(ArrayList<MyDoorCardBean> list) {
        // Clearing first keeps rows from earlier pages out of the list after a refresh.
        data_list.clear();
        if(list!=null&&list.size()>0){
            data_list.addAll(list);
        }
        initData(data_list);
    }

    /**
     * 加载更多
     * @param list
     */
    private void loadData(ArrayList<MyDoorCardBean> list) {
        data_list.addAll(list);
        initData(data_list);
    }

    /**
     * 更新数据
     * @param list
     */
    private void initData(ArrayList<MyDoorCardBean> list) {
        // Each call rebuilds every row from the full list, so the old views are removed first to
        // avoid duplicates; the view gets the list before the rows are built.
        content.removeAllViews();
        iMyDoorCardView.isNoData(list);
        for (int i=0;i<list.size();i++){
            View view= LayoutInflater.from(context).inflate(R.layout.item_my_door_card,null);
            TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
            TextView tv_code=(TextView)view.findViewById(R.id.tv_code);
            TextView tv_recode=(TextView)view.findViewById(R.id.tv_recode);
            TextView tv_unbind=(TextView)view.findViewById(R.id.tv_unbind);

            content.addView(view);
        }

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Reset before the request so that onCall and showEmptyView treat the reply as a first
            // page.
            page_no=1;
            getCartList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Raised before the request is sent; onFalue lowers it again if the request fails.
            page_no++;
            getCartList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
