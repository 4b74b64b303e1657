/*
 * Fetches the user's message categories with one GET request (id 1000) and draws one row per
 * category with its title, send time, content and an unread badge. getMsgData sends the request,
 * either when called directly or from pull-to-refresh. onCall parses the JSON array and passes it
 * to initData, which rebuilds the rows. The view's is_no_data gets null for an empty response or a
 * null parse result, and the real list otherwise. Tapping a row opens MyMsgActivity for that
 * category, passing its title, unread count and business type.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyMsgActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMessageView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMessageBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMessagePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyMessagePresenter extends BasePresenterCompl implements IMyMessagePresenter {

    /**
     * The id 1000 links this GET path to getParameter in getMsgData and to the id check in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.GET)
    private String url_my_msg_type = "/messageApp/appMessageType";

    private IMyMessageView iMyMessageView;

    private LinearLayout content;
    private Context context;

    private XRefreshView xRefreshView;

    public MyMessagePresenter(IMyMessageView iMyMessageView, Context context, LinearLayout content) {
        this.content = content;
        this.context = context;
        this.iMyMessageView = iMyMessageView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Passing null tells the view there is no data for the empty response.
        iMyMessageView.is_no_data(null);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);//下拉刷新
        // Load-more is off because the whole category list comes in one request with no page
        // fields.
        xRefreshView.setPullLoadEnable(false);//上拉加载更多
        xRefreshView.setAutoLoadMore(false);//滚动到底自动加载更多
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void getMsgData() {
        Parameter parameter=getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if(onCall.getId()==1000){
            String str=(String) onCall.getBean();
            if(!StringUtil.isEmpty(str)){
                Gson gson=new Gson();
                ArrayList<MyMessageBean> list=gson.fromJson(str,new TypeToken<ArrayList<MyMessageBean>>(){}.getType());
                // A parsed list, even an empty one, goes to initData, which clears the rows and
                // passes the list on to is_no_data.
                if(list!=null) {
                    initData(list);
                }else {
                    iMyMessageView.is_no_data(null);
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // No error code is filtered here, so any non-null error shows its message.
        if(errorBean!=null) {
            iMyMessageView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iMyMessageView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both animations are stopped, although only refresh can start here.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyMessageView.onRequestEnd();
    }


    /**
     * 更新数据
     * @param list
     */
    private void initData(ArrayList<MyMessageBean> list) {
        // Rows are rebuilt from scratch each time, so old views are removed before the new list is
        // drawn.
        content.removeAllViews();
        iMyMessageView.is_no_data(list);
        for (int i=0;i<list.size();i++){
            View view= LayoutInflater.from(context).inflate(R.layout.item_my_message,null);
            TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
            TextView tv_time=(TextView)view.findViewById(R.id.tv_time);
            TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
            TextView tv_unread=(TextView)view.findViewById(R.id.tv_unread);

            final MyMessageBean bean=list.get(i);
            tv_title.setText(bean.getBusinessTypeName());
            tv_time.setText(bean.getSendTime());
            tv_content.setText(bean.getContent());

            // The badge is hidden for an empty count or "0"; otherwise the count must be a numeric
            // string, because Integer.parseInt throws NumberFormatException on anything else. For
            // example, "5" shows as "5" and "150" shows as "99+".
            if(!StringUtil.isEmpty(bean.getUnreadCount())&&!bean.getUnreadCount().equals("0")){
                tv_unread.setVisibility(View.VISIBLE);
                if(Integer.parseInt(bean.getUnreadCount())<=99){
                    tv_unread.setText(bean.getUnreadCount());
                }else {
                    tv_unread.setText("99+");
                }
            }else {
                tv_unread.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bundle carries the raw unread count string, not the capped badge text,
                    // so "150" is passed as "150".
                    Intent intent=new Intent(context, MyMsgActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("title",bean.getBusinessTypeName());
                    bundle.putString("count",bean.getUnreadCount());
                    bundle.putString("businessType", bean.getBusinessType());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(view);
        }

    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Each refresh reloads the whole category list, and onAfter then stops the animation.
            getMsgData();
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
