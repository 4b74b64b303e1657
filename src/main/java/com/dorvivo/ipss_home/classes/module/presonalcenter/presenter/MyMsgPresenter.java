/*
 * Shows a paged list of messages for one business type. Each row is built by hand inside a
 * LinearLayout, and tapping a row opens a screen chosen by that type. Each request is built with
 * getParameter and a numeric id, gets its headers from AddRequestHeader, and runs on OKHttpImple.
 * The reply comes back through onCall, onBefore, onAfter or onFalue, which switch on the same id.
 * The page counter cur, the current businessType and the accumulated data_list are shared by
 * loading, pull-to-refresh, load-more and row rendering. initXrfreshView has to run before the
 * first request finishes, because onAfter uses the refresh view without a null check.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.UserServiceValidateActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityAnBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyMsg;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyMsgBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyMsgPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgPresenter extends BasePresenterCompl implements IMyMsgPresenter {

    /**
     * Used both to inflate row layouts and to start the detail activities.
     */
    private Context context;
    /**
     * Container that initData empties and refills with one inflated row per message.
     */
    private LinearLayout content;
    private IMyMsg iMyMsg;
    private XRefreshView xRefreshView;
    /**
     * Each endpoint field pairs a path with the id passed to getParameter. onCall, onBefore and
     * onFalue match on that id, not on the field, so ids must stay unique and in step with those
     * checks.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String get_batchReaded = "/messageApp/batchReaded";

    /**
     * The reply to id 1000 is parsed as JSON in onCall, and its "URL" value is opened in
     * H5Activity.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getLeaseDetailURL = "/asset/app/getLeaseDetailURL";


    /**
     * Only this endpoint declares a response bean class, and onCall casts its result to
     * ArrayList<MyMsgBean>.
     */
    @Filter(MJFilter.class)
    @HttpRespon(MyMsgBean.class)
    @Id(1002)
    @Method(AppBaseConfig.Method.GET)
    private String url_my_msg = "/messageApp/appAllMessageByType";

    /**
     * onCall has no branch for id 1003, and onBefore shows no loading state for it.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String url_my_msg_detail = "/messageApp/appMessageDetail";

    /**
     * The reply to id 1004 is converted to a CommunityAnBean and passed to the view.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1004)
    @Method(AppBaseConfig.Method.POST)
    private String url_data_detail = "/comm/appInterface/noticeDetail";


    /**
     * One-based page number. Page 1 replaces the list and any later page appends to it. Refresh
     * and the batch-read reply reset it to 1.
     */
    private int cur = 1;
    private int size = 10;
    /**
     * Set by loadData and reused by refresh, load-more, the batch-read reply, row rendering and
     * click routing, so loadData must run before any of those.
     */
    private String businessType;
    /**
     * Holds every page loaded since the last page-1 reply, in arrival order.
     */
    private ArrayList<MyMsgBean> data_list = new ArrayList<>();

    public MyMsgPresenter(IMyMsg iMyMsg, Context context, LinearLayout content) {
        this.iMyMsg = iMyMsg;
        this.context = context;
        this.content = content;
    }

    @Override
    public void loadData(String businessType) {

        this.businessType = businessType;
        // Sends whatever cur holds at call time, so callers set it first. Refresh and the read
        // reply set it to 1, and load-more increments it.
        Parameter parameter = getParameter(1002, this);
        parameter.addBodyParameter("businessType", businessType);
        parameter.addBodyParameter("cur", cur + "");
        parameter.addBodyParameter("size", size + "");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void read(String code) {

        // Marks messages of the given type as read. The 1001 reply then reloads page 1 using the
        // stored businessType, not this code.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("businessType", code);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadDataDetail(String noticeId) {
        // Its reply arrives as id 1004 in onCall, which hands the parsed notice to
        // iMyMsg.goDetail.
        Parameter parameter = getParameter(1004, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("noticeId", noticeId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadLeaseDetail(String id) {

        // Its reply arrives as id 1000 in onCall, which opens the returned URL in a web page
        // activity.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);

    }

    @Override
    public void loadDetail(String id) {
        // Called from a row tap for unread messages with the message's own id, not its objId.
        // Nothing is done with the reply beyond the base class.
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        // Kept so onAfter can stop the refresh and load-more animations once any request ends.
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        // The base class handles the response first, then the id decides what this screen does
        // with it.
        super.onCall(onCall);
        if (onCall.getId() == 1002) {
            // A null or empty result falls into the else branch, where page 1 is still treated
            // differently from later pages.
            ArrayList<MyMsgBean> list = (ArrayList<MyMsgBean>) onCall.getBean();
            if (list != null && list.size() > 0) {
                if (cur == 1) {
                    updateData(list);
                } else {
                    loadMoreData(list);
                }
            } else {

                // An empty or null first page still goes through updateData so the previous rows
                // are cleared; an empty later page is ignored, the rows already shown stay, and
                // cur steps back so the next load-more asks for the same page again.
                if (cur == 1) {
                    updateData(list);
                } else {
                    cur--;
                }
            }

        } else if (onCall.getId() == 1004) {
            // The bean is turned back into text with toString and re-read by Gson as a
            // CommunityAnBean. If Gson yields null, no detail screen opens.
            Type personInfoType = new TypeToken<CommunityAnBean>() { }.getType();
            CommunityAnBean bean = new Gson().fromJson(onCall.getBean().toString(), personInfoType);
            if (bean != null) {
                iMyMsg.goDetail(bean);
            }
        } else if (onCall.getId() == 1001) {
            // After a batch read, the list reloads from page 1 so the read markers are redrawn
            // from server data.
            cur = 1;
            loadData(businessType);
            iMyMsg.initStatus();
        } else if (onCall.getId() == 1000) {
            String json_str = (String) onCall.getBean();
            JSONObject object = null;
            try {
                object = new JSONObject(json_str);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            // If parsing fails, object stays null and url becomes "", so no activity starts.
            String url = object != null ? object.optString("URL") : "";

            if (!StringUtil.isEmpty(url)) {
                Intent intent = new Intent(context, H5Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "详情");
                bundle.putString("url", url);
                bundle.putBoolean("isNotNeedLogin", false);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // The per-message detail call fires from a row tap next to navigation, so it shows no
        // loading state.
        if (action != 1003) {
            iMyMsg.onRequestStart(true);
        }
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs after every action, including ones not started by a pull, so both animations are
        // stopped each time.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyMsg.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A failed load-more undoes its increment. If cur went from 2 to 3 and the request fails,
        // cur returns to 2 and the next pull asks for page 3 again.
        if (action == 1002 && cur > 1) {
            cur--;
        }
        // Only error code 5 reaches the user as a message, and other failures stay silent here.
        if (errorBean != null && errorBean.getErrorCode() == 5) {
            iMyMsg.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    private void updateData(ArrayList<MyMsgBean> list) {
        // Cleared even when list is null or empty, so an empty page 1 leaves the screen with no
        // rows.
        data_list.clear();
        if (list != null && list.size() > 0) {
            data_list.addAll(list);
        }
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyMsgBean> list) {
        // A null page is skipped, but the rows are still redrawn.
        if (list != null) {
            data_list.addAll(list);
        }
        initData(data_list);
    }

    /**
     * xrefreah的监听
     **/
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            cur = 1;
            loadData(businessType);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // cur is advanced before the request and stepped back on failure or an empty page,
            // so the next attempt asks for the same page again.
            cur++;
            loadData(businessType);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * Rebuilds every row from scratch on each call. After two pages of 10, a third page of 4
     * removes 20 views and inflates 24.
     */
    private void initData(ArrayList<MyMsgBean> list) {
        content.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_my_msg, null);
            TextView tvw_content = convertView.findViewById(R.id.tvw_content);
            TextView tvw_detail = convertView.findViewById(R.id.tvw_detail);
            TextView tvw_time = convertView.findViewById(R.id.tvw_time);
            ImageView readed = convertView.findViewById(R.id.readed);
            final MyMsgBean bean = list.get(i);

            // For types 1023, 1000, 1012 and 1016, the detail hint shows only for CustomerApply
            // objects. For 1022 it is hidden, and other types keep the layout's own visibility.
            if ("1023".equals(businessType) || "1000".equals(businessType) || "1012".equals(businessType) || "1016".equals(businessType)) {
                if ("com.cyberway.platform.property.customer.model.CustomerApply".equals(bean.getObjType())) {
                    tvw_detail.setVisibility(View.VISIBLE);
                } else {
                    tvw_detail.setVisibility(View.GONE);
                }
            } else if ("1022".equals(businessType)) {
                tvw_detail.setVisibility(View.GONE);
            }
            tvw_content.setText(bean.getContent());
            tvw_time.setText(bean.getSendTime());

            // Only the exact string "true" counts as read. Any other value shows the unread
            // marker.
            if (bean.getReaded().equals("true")) {
                readed.setVisibility(View.GONE);
            } else {
                readed.setVisibility(View.VISIBLE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tap does not change bean or the marker, so the row still looks unread
                    // until the list is loaded again.
                    if (!bean.getReaded().equals("true")) {
                        loadDetail(bean.getId());
                    }

                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // The destination depends on the list's businessType, and most branches pass
                    // the message's objId under a key the target screen reads.
                    if (businessType.equals("1001")) {
                        intent = new Intent(context, MyComplaintRecodeDetailActivity.class);
                        bundle.putString("id", bean.getObjId());
                    } else if (businessType.equals("1002")) {

                        intent = new Intent(context, MyRepairRecodeDetailActivity.class);
                        bundle.putString("formId", bean.getObjId());
                    } else if (businessType.equals("1003")) {
                        intent = new Intent(context, PayPropertyActivity.class);
                    } else if (businessType.equals("1008")) {
                        bundle.putString("praise_id", bean.getObjId());
                    } else if (businessType.equals("1013")) {
                        intent = new Intent(context, H5Activity.class);
                        bundle.putString("titleName", "调查问卷");
                        // For example, objId "42" gives the url "/survey/app/mobdetail?wid=42",
                        // opened without a login requirement.
                        bundle.putString("url", "/survey/app/mobdetail?wid=" + bean.getObjId());
                        bundle.putBoolean("isNotNeedLogin", true);
                    } else if (businessType.equals("1000")) {
                        // Type 1000 messages open the validation screen only for CustomerApply
                        // objects. Other objects in this type start nothing.
                        if ("com.cyberway.platform.property.customer.model.CustomerApply".equals(bean.getObjType())) {
                            intent = new Intent(context, UserServiceValidateActivity.class);
                            bundle.putString("applyId", bean.getObjId());
                            bundle.putString("type", "fromMsg");
                        }
                    } else if (businessType.equals("1005")) {
                        // No intent is set here. Navigation happens later, when the 1004 reply
                        // reaches onCall.
                        loadDataDetail(bean.getObjId());

                    } else if (businessType.equals("1014")) {

                        // No intent is set here either. The 1000 reply opens the lease page in
                        // onCall.
                        loadLeaseDetail(bean.getObjId());

                    }
                    // Branches that set no intent start nothing directly, and the bundle is then
                    // discarded.
                    if (intent != null) {
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
            // Rows are appended in data_list order, so server order is kept across pages.
            content.addView(convertView);
        }
    }
}
