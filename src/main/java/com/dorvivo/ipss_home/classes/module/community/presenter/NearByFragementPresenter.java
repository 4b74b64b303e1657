/*
 * Lists the chat groups of the current community inside a LinearLayout and supports
 * pull-to-refresh only. The constructor reads the community id from the hosting MainActivity. Each
 * refresh posts that id, and onCall parses the JSON reply into ChatgroupBean. initData then
 * replaces every row with an avatar, name, member count and description. onBefore and onAfter
 * notify the view around each request, and onAfter also stops the refresh indicator.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.INearByFragementView;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.INearByFragementPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NearByFragementPresenter extends BasePresenterCompl implements INearByFragementPresenter {

    private LinearLayout content;
    private Context context;
    private INearByFragementView iNearByFragementView;
    private XRefreshView xRefreshView;

    @HttpRespon
    @Filter(MJFilter.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String mChatgroups = "/comm/topicApp/chatgroups";
    /**
     * Stays empty if MainActivity has no community info, and is then sent as an empty cid.
     */
    private String cid = "";
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Every refresh reloads the whole list; there is no paging state.
            getChatGroupList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }
    };

    public NearByFragementPresenter(INearByFragementView iNearByFragementView, Context context, LinearLayout content) {
        this.iNearByFragementView = iNearByFragementView;
        this.content = content;
        this.context = context;
        // The community id is read once here, so a later community change is not seen by this
        // presenter.
        getCid();
    }


    private void getCid() {
        // Casts context to MainActivity, so this presenter can only be built from that activity.
        CommunityBean communityBean = ((MainActivity) context).loadCommunityInfo();
        if (communityBean != null) {
            cid = communityBean.getId();
        }
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {

    }

    private void getChatGroupList() {
        Parameter parameter = getParameter(1000, this);
        // No extra header helper is applied here, unlike the other topic requests; the only body
        // field is cid.
        parameter.addBodyParameter("cid", cid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);

        if (onCall.getId() == 1000) {
            String str = (String) onCall.getBean();

            if (!StringUtil.isEmpty(str)) {
                Type type = new TypeToken<ChatgroupBean>() {
                }.getType();

                ChatgroupBean chatgroupBean = new Gson().fromJson(str, type);
                ArrayList<ChatgroupBean.ChatgroupList> list = new ArrayList<>();
                // If parsing yields null, list stays empty and initData clears the rows and
                // reports no data to the view; a null glist instead leaves the rows already shown.
                if (chatgroupBean != null) {
                    list = chatgroupBean.getGlist();
                }
                if (list != null) {
                    initData(list);
                }
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (errorBean != null) {
            switch (errorBean.getErrorCode()) {
                // Error code 5 is silenced; other codes show the server's message.
                case 5:
                    break;
                default:
                    iNearByFragementView.showErroeMsg(errorBean.getErrorMessage());
                    break;
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iNearByFragementView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Only refresh is stopped, since load-more is never enabled.
        xRefreshView.stopRefresh();
        iNearByFragementView.onRequestEnd();
    }

    private void initData(ArrayList<ChatgroupBean.ChatgroupList> list) {
        // The list is fully rebuilt on each response; the view is told first so it can show its
        // empty state.
        content.removeAllViews();
        iNearByFragementView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_near_by_main, null);
            CircleImageView circle_img = (CircleImageView) convertView.findViewById(R.id.circle_img);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);

            ChatgroupBean.ChatgroupList bean = list.get(i);
            tv_name.setText(bean.getName());
            // The member count is shown as a bare number.
            tv_num.setText(bean.getMemberCount() + "");
            tv_detail.setText(bean.getDescription());
            // The icon path goes through PicassoHelper.imgPath, and comm_ico_head serves as both
            // placeholder and error image.
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getIcon()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);

            content.addView(convertView);
        }
    }

}
