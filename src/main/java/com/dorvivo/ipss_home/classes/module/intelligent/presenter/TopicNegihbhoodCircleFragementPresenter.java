/*
 * Loads topic categories for the neighborhood-circle screen with a POST request and hands the
 * parsed list to ITopicNeghborhoodCircleView.fillData. getPushTopicCategory sends the request, and
 * onCall handles the reply tagged with id 1000. The reply body is read as a JSON array of
 * TopicTypeBean, and the view is updated only when that array has at least one entry. Error and
 * empty-view hooks are empty, so a failed request shows nothing here.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.content.Context;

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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.ITopicNeghborhoodCircleView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.CircleDetail;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TopicNegihbhoodCircleFragementPresenter extends BasePresenterCompl {
    ITopicNeghborhoodCircleView iNegihbTopicFragementView;
    private RefreshLayout refreshLayout;
    private Context context;
    /**
     * Request id 1000 links this path to getParameter(1000, this) and to the id check in onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";
    ArrayList<CircleDetail.TopicBean> circleDetailArrayList = new ArrayList<>();
    private String communityId;
    private String categoryId;
    public TopicNegihbhoodCircleFragementPresenter(ITopicNeghborhoodCircleView neghborhoodCircleView ,Context context) {
        iNegihbTopicFragementView = neghborhoodCircleView;
        this.context = context;
    }
    /**
     * Stores the id in a field. getPushTopicCategory does not add it to the request.
     */
    public void setCommunityId(String communityId){
        this.communityId = communityId;
    }
    /**
     * Sends only what getParameter(1000, this) builds; no header or body parameters are added
     * here.
     */
    public void getPushTopicCategory() {
        Parameter params = getParameter(1000, this);
        OKHttpImple.getInstance().execute(params);
    }

    @Override
    public void showErrorMsg(int code, ErrorBean erree) {

    }

    @Override
    public void showEmptyView(int code) {

    }

    @Override
    public <T> void onCall(ResponseBean<T> resp) {
        super.onCall(resp);
        if (resp.getId() == 1000) {
            String result = (String) resp.getBean();

            // An empty result skips parsing and leaves the view unchanged.
            if (!StringUtil.isEmpty(result)) {
                Type pushTopic_category_type = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                // Gson throws JsonSyntaxException on malformed JSON, and nothing here catches it.
                ArrayList<TopicTypeBean> pushTopicCategoryList = new Gson().fromJson(result, pushTopic_category_type);
                // An empty or null list does not call fillData, so the view keeps whatever
                // categories it showed before.
                if (pushTopicCategoryList!=null&&pushTopicCategoryList.size()>0){
                    iNegihbTopicFragementView.fillData(pushTopicCategoryList);
                }
            }
        }
    }


}
