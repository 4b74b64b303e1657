/*
 * Searches communities by name, flattens the grouped result into one sorted list and builds a
 * clickable row per community inside the given container. getList keeps the search text so
 * pull-to-refresh can repeat the same search. onCall parses the groups, loadLetterView flattens
 * and sorts them into sourceDateList, and initCommunity clears the container and inflates the
 * rows. Tapping a row saves that community as JSON in shared preferences, sets result 100 on the
 * hosting activity and finishes it, so context must be a SearchCommunityActivity.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.content.Intent;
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
import com.dorvivo.ipss_home.classes.module.main.activity.SearchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ISearchCommunityView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.ISearchCommunityPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 搜索小区的presenter
 */
public class SearchCommunityPresenter extends BasePresenterCompl implements ISearchCommunityPresenter {

    private ISearchCommunityView iSearchCommunityView;
    private XRefreshView xRefreshView;
    /**
     * Last search text; refresh re-sends it, so it is null until getList has run.
     */
    private String name;
    /**
     * Used to inflate rows and cast to SearchCommunityActivity when a row is tapped.
     */
    private Context context;
    /**
     * Container the rows are added to; it is cleared on each rebuild.
     */
    private LinearLayout content;
    /**
     * Request 1000 is declared here as a GET through MJFilter; getList uses the same id.
     */
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.GET)
    @HttpRespon
    @Id(1000)
    private String switchCommunity = "/comm/appInterface/communityList";

    /**
     * Shared by loadLetterView, which clears and refills it, and by showEmptyView; loadLetterView
     * returns this same object.
     */
    private ArrayList<CommunityBean> sourceDateList = new ArrayList<>();

    public SearchCommunityPresenter(ISearchCommunityView iSearchCommunityView, Context context, LinearLayout content){
        this.iSearchCommunityView = iSearchCommunityView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int act, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int act) {
        // An empty result for request 1000 clears the list and rebuilds, so old rows are removed
        // and the view gets isNoData with an empty list.
        if (act == 1000) {
            sourceDateList.clear();
            initCommunity(sourceDateList);
        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        // Only pull-down refresh is switched on; the load-more handler below does nothing.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            getList(name);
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
    public void getList(String name) {
        this.name = name;

        // The search text goes as "name", alongside two fixed filter values for appType and
        // communityType.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("name", name);
        parameter.addBodyParameter("appType", "yezhuApp");
        parameter.addBodyParameter("communityType", "notparks");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> data) {
        super.onCall(data);
        if (data.getId() == 1000) {
            String str = (String) data.getBean();
            if (!StringUtil.isEmpty(str)) {
                //解析数据
                Type communityBeanTypeToken = new TypeToken<ArrayList<PinyinCommunityBean>>() {}.getType();
                ArrayList<PinyinCommunityBean> communityList =  new Gson().fromJson(str,communityBeanTypeToken);
                // A null parse result becomes an empty list so the container is still cleared and
                // isNoData still runs.
                if (communityList == null) {
                    communityList = new ArrayList<>();
                }
                //设置拼音首字母排序
                sourceDateList = loadLetterView(communityList);
                //加载视图
                initCommunity(sourceDateList);
            }
        }
    }

    @Override
    public void onFalue(int act, ErrorBean errorBean) {
        super.onFalue(act, errorBean);
        // Errors with code 5 show nothing, and neither does a null errorBean; every other error
        // shows its message.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            //提示信息
            iSearchCommunityView.showMessage(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int act) {
        super.onBefore(act);
    }

    @Override
    public void onAfter(int act) {
        super.onAfter(act);
        // Stops the refresh indicator after the request and ends the view's loading state;
        // xRefreshView must have been set by initXrfreshView.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iSearchCommunityView.onRequestEnd();
    }

    /**
     * 设置拼音首字母
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> list) {
        // Clearing first means the list is rebuilt from scratch on each response, never appended
        // to.
        sourceDateList.clear();
        for (int i = 0; i < list.size(); i++) {
            // Each community in group i becomes one CommunityBean carrying the group's idx as its
            // sort letter, so a group with idx "A" and two communities yields two beans lettered
            // "A".
            for (int j = 0; j < list.get(i).getList().size(); j++) {
                CommunityBean sortModel = new CommunityBean();
                sortModel.setSortLetters(list.get(i).getIdx());
                sortModel.setName(list.get(i).getList().get(j).getName());
                sortModel.setId(list.get(i).getList().get(j).getId());
                sortModel.setAddress(list.get(i).getList().get(j).getAddress());
                sortModel.setLogoImageURL(list.get(i).getList().get(j).getLogoImageURL());
                sourceDateList.add(sortModel);
            }
        }
        PinyinComparator pinyinComparator = new PinyinComparator();
        // The flat list is reordered by PinyinComparator before display, so row order comes from
        // that comparator, not the response.
        Collections.sort(sourceDateList, pinyinComparator);
        return sourceDateList;
    }

    /**
     * 创建小区列表
     */
    private void initCommunity(final ArrayList<CommunityBean> list) {
        // Old rows are removed before isNoData runs, so the empty state and the container always
        // match the new list.
        content.removeAllViews();
        iSearchCommunityView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_community, null);

            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Each listener captures its own final bean, so a tap saves the community of that row.
            final CommunityBean bean = list.get(i);
            tv_name.setText(bean.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // The tapped community is stored as JSON, and the "sp_ISFirstSelectCommunity"
                    // flag is set to "yes".
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(bean));
                    SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_ISFirstSelectCommunity", "yes");
                    // The intent carries no extras; the caller gets result code 100, and the
                    // selection itself is in shared preferences.
                    Intent intent = new Intent();
                    ((SearchCommunityActivity)context).setResult(100, intent);
                    ((SearchCommunityActivity)context).finish();
                }
            });
            content.addView(convertView);
        }
    }
}
