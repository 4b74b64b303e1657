/*
 * Loads one renovation application and its member list, and draws the application's processing log
 * as a vertical timeline. loadData posts id 1000; on success, onCall parses the detail, hands it
 * to the view and builds one timeline row per log in ll_deal_recode. getDecorationMemberList posts
 * id 1001, and the parsed member list goes straight to the view. Failures show the server message,
 * and onBefore and onAfter bracket every request with the view's loading state.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dorvivo.ipss_home.classes.module.main.bean.DecorationMemberListBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRenovationRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RenovationRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRenovationRecodeDetailPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyRenovationRecodeDetailPresenter extends BasePresenterCompl implements IMyRenovationRecodeDetailPresenter {

    /**
     * Detail endpoint; id 1000 links it to loadData and to the first branch of onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/decorationApp/applyDetail";

    /**
     * Member-list endpoint, id 1001, used by getDecorationMemberList.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_decorationMemberList = "/decorationApp/decorationMemberList";

    private Context context;

    /**
     * Container that initProgress clears and fills with one timeline row per log.
     */
    private LinearLayout ll_deal_recode;

    private LinearLayout ll_enclosure;

    private IMyRenovationRecodeDetailView iMyRenovationRecodeDetailView;

    public MyRenovationRecodeDetailPresenter(IMyRenovationRecodeDetailView iMyRenovationRecodeDetailView, Context context, LinearLayout ll_deal_recode, LinearLayout ll_enclosure) {
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.ll_enclosure = ll_enclosure;
        this.iMyRenovationRecodeDetailView = iMyRenovationRecodeDetailView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loadData(String id) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getDecorationMemberList(String id) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);

        String json_str;

        if (onCall.getId() == 1000) {
            json_str = (String) onCall.getBean();
            // An empty body skips both the view update and the timeline rebuild.
            if (!StringUtil.isEmpty(json_str)) {
                Gson gson = new Gson();
                RenovationRecodeDetailBean bean = gson.fromJson(json_str, RenovationRecodeDetailBean.class);

                if (bean != null) {
                    // The view receives the bean before the timeline is drawn from its logs.
                    iMyRenovationRecodeDetailView.updateData(bean);
                    initData(bean);
                }
            }
        } else if (onCall.getId() == 1001) {
            json_str = (String) onCall.getBean();
            if (!StringUtil.isEmpty(json_str)) {
                Gson gson = new Gson();
                ArrayList<DecorationMemberListBean> list = gson.fromJson(json_str,
                        new TypeToken<ArrayList<DecorationMemberListBean>>() {
                        }.getType());

                // The list can be null when the body parses to null; it is passed through
                // unchanged.
                iMyRenovationRecodeDetailView.setMemberData(list);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Unlike the relationship screen, every error code is shown here.
        if (errorBean != null)
            iMyRenovationRecodeDetailView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);

        iMyRenovationRecodeDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);

        iMyRenovationRecodeDetailView.onRequestEnd();
    }

    private void initData(RenovationRecodeDetailBean bean) {
        if (bean == null)
            return;

        initProgress(bean.getLogs());
    }

    /**
     * Expects a non-null list; an empty list leaves the container empty.
     */
    private void initProgress(ArrayList<RenovationRecodeDetailBean.Logs> list) {
        // Clears earlier rows so a reload does not duplicate the timeline.
        ll_deal_recode.removeAllViews();

        for (int j = 0; j < list.size(); j++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_deal_recode, null);
            View view1 = convertView.findViewById(R.id.view1);
            View view2 = convertView.findViewById(R.id.view2);
            ImageView iv_dot = convertView.findViewById(R.id.iv_dot);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_time = convertView.findViewById(R.id.tv_time);

            RenovationRecodeDetailBean.Logs bean = list.get(j);
            tv_title.setText(bean.getAuditType());
            tv_time.setText(bean.getCreatedDate());

            // The first row hides its top connector with INVISIBLE, which keeps its space, and
            // uses the blue dot. The last row removes its bottom connector with GONE. With one log
            // only, the first branch runs, so its bottom connector stays visible.
            if (j == 0) {
                view1.setVisibility(View.INVISIBLE);
                iv_dot.setImageResource(R.drawable.blue_dot);
            } else if (j == list.size() - 1) {
                view2.setVisibility(View.GONE);
            }

            ll_deal_recode.addView(convertView);
        }
    }
}
