/*
 * Sends a new topic to the server and loads the list of topic categories for the release screen.
 * getPushTopicCategory posts request 1000, and onCall parses its JSON array into TopicTypeBean
 * entries and hands them to the view. pushTopic sends an upload request, 1001, with the text
 * fields and image files. On success the view shows a message and goes back. Every failure message
 * is shown to the user, and onBefore and onAfter mark the start and end of each request for the
 * view.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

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
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IReleaseTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IReleaseTopicPresenter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ReleaseTopicPresenter extends BasePresenterCompl implements IReleaseTopicPresenter {


    @Filter(MJFilter.class)
    @Id(1000)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    private String PUSHTOPIC_CATEGORY_URL = "/comm/topicApp/categoryList";


    @Filter(MJFilter.class)
    @Id(1001)
    @HttpRespon
    @Method(AppBaseConfig.Method.UPLOAD)
    private String PUSHTOPIC_URL = "/comm/topicApp/appTopicsave";


    private IReleaseTopicView iReleaseTopicView;

    public ReleaseTopicPresenter(IReleaseTopicView iReleaseTopicView) {
        this.iReleaseTopicView = iReleaseTopicView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }


    @Override
    public void pushTopic(String categoryId, String communityId, String topicTitle, String contentText, String creamLevel, List<File> fileArrayList) {
        // The five form fields travel with the files in one upload request.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("categoryId", categoryId);
        parameter.addBodyParameter("communityId", communityId);
        parameter.addBodyParameter("topicTitle", topicTitle);
        parameter.addBodyParameter("contentText", contentText);
        parameter.addBodyParameter("creamLevel", creamLevel);
        // Files go under the part name "topicIcon" with a ".jpg" suffix, whatever their actual
        // format.
        OKHttpImple.getInstance().executeUploadFile("topicIcon", ".jpg", fileArrayList, parameter);
    }


    @Override
    public void getPushTopicCategory() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // A successful upload shows the message and then asks the view to leave the screen.
        if (onCall.getId() == 1001) {
            iReleaseTopicView.showErroeMsg("发布成功");
            iReleaseTopicView.back();
        } else if (onCall.getId() == 1000) {
            String str = (String) onCall.getBean();

            if (!StringUtil.isEmpty(str)) {

                //发布主题的所有分类
                Type pushTopicCategoryTypeToken = new TypeToken<ArrayList<TopicTypeBean>>() {
                }.getType();
                // The reply is a bare JSON array, parsed straight into an ArrayList of
                // TopicTypeBean rather than a wrapper bean.
                ArrayList<TopicTypeBean> pushTopicCategoryList = new Gson().fromJson(str, pushTopicCategoryTypeToken);
                iReleaseTopicView.fillData(pushTopicCategoryList);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (errorBean != null) {
            // Unlike the list presenters, no error code is filtered out; every non-null error
            // shows its message.
            iReleaseTopicView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iReleaseTopicView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iReleaseTopicView.onRequestEnd();
    }
}
