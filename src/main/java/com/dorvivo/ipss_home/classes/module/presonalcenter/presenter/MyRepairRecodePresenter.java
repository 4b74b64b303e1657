/*
 * Shows a paged list of the user's repair work orders for the current community and lets the user
 * cancel an open one. The pull-to-refresh view drives paging. Refresh sets the page counter strCur
 * to 1, load-more raises it by one, and both call loadData, which posts the status filter,
 * community id, page and page size. onCall reads the myFormList array from the reply and either
 * replaces or extends data_list, and initData then rebuilds every row in the content layout. A
 * cancel goes through a bottom dialog that collects a reason, posts cancelOrder, and on its reply
 * reloads page 1. initXrfreshView must run before refreshData or any reply arrives, because both
 * use the stored refresh view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.ShowRepairImgHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayPopwin;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeDetailActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyRepairRecodePresenter extends BasePresenterCompl implements IMyRepairRecodePresenter {
    private Context mContext;
    private IMyRepairRecodeView iMyRepairRecodeView;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/maintainApp/formList";
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000080)
    @Method(AppBaseConfig.Method.POST)
    private String cancelOrder = "/maintainApp/cancelOrder";

    /**
     * The last filter passed to refreshData. The refresh listener and the reload after a cancel
     * reuse it, but a direct loadData call does not change it.
     */
    private String formStatus;
    private ShowRepairImgHandle showRepairImgHandle;
    private Dialog showCommentDialog;
    private VoicePlayPopwin voicePlayPopwin;

    /**
     * getId casts mContext to MyRepairRecodeActivity, so the context must be that activity.
     * content is the layout that initData empties and refills.
     */
    public MyRepairRecodePresenter(Context mContext, IMyRepairRecodeView iMyRepairRecodeView, LinearLayout content) {
        this.iMyRepairRecodeView = iMyRepairRecodeView;
        this.mContext = mContext;
        this.content=content;
        this.showRepairImgHandle = new ShowRepairImgHandle(mContext);
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
        // The empty state is shown only while the first page is loaded, so an empty later page
        // keeps the rows already on screen.
        if (strCur == 1) {
            iMyRepairRecodeView.is_no_data(null);
        }
    }

    /**
     * Returns null when the activity has no community loaded, and loadData then sends that null as
     * communityId.
     */
    private String getId() {
        CommunityBean communityBean = ((MyRepairRecodeActivity) mContext).loadCommunityInfo();
        if (communityBean != null)
            return communityBean.getId();
        else
            return null;
    }

    private XRefreshView xRefreshView;

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Pull-down refresh and pull-up load are both enabled, but auto load-more is off, so a new
        // page is requested only when the user pulls.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadData(String formStatus) {
        // Id 1000 ties this request to the formList URL field and to the list branch of onCall.
        Parameter parameter = getParameter(1000, this);

        AddRequestHeader.addHeaderParamer(parameter);
        // "-1" means no status filter
        if (!"-1".equals(formStatus))
            parameter.addBodyParameter("formStatus", formStatus);
        // strCur and strSize are sent as strings. For example, the third pull-up sends strCur "3"
        // with strSize "10".
        parameter.addBodyParameter("communityId", getId());
        parameter.addBodyParameter("strCur", strCur + "");
        parameter.addBodyParameter("strSize", strSize + "");
        OKHttpImple.getInstance().execute(parameter);
    }

    public void cancelOrder(String formId, String reason) {
        //取消工单
        Parameter parameter = getParameter(2000080, this);

        AddRequestHeader.addHeaderParamer(parameter);
        // The same formId that opens the detail screen identifies the order to cancel, together
        // with the reason typed in the dialog.
        parameter.addBodyParameter("formId", formId);
        parameter.addBodyParameter("reason", reason);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void refreshData(String formStatus) {
        this.formStatus = formStatus;
        // Does not call loadData itself. The load is left to the refresh view, whose listener
        // below resets strCur to 1 and loads with the formStatus stored here.
        xRefreshView.startRefresh();
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // A cancel reply carries no list; it only triggers a fresh first page with the current
        // filter.
        if (onCall.getId() == 2000080) {
            // After a cancel the list is reloaded from page 1, replacing the rows shown.
            strCur = 1;
            loadData(formStatus);
        } else if (onCall.getId() == 1000) {
            // The list reply body is expected to be a JSON string holding an object with a
            // myFormList array.
            String json_str = (String) onCall.getBean();
            try {
                if (!StringUtil.isEmpty(json_str)) {
                    JSONObject jsonObject = new JSONObject(json_str);
                    if (jsonObject != null) {
                        // optJSONArray returns null when the key is missing or is not an array,
                        // and that case falls to the empty-state branch below.
                        JSONArray jsonArray = jsonObject.optJSONArray("myFormList");
                        if (jsonArray != null) {
                            //js转换成集合
                            Gson gson = new Gson();
                            ArrayList<MyRepairRecodeBean> list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MyRepairRecodeBean>>() {
                            }.getType());
                            // Page 1 replaces the rows on screen, and any later page is appended
                            // to them.
                            if (list != null) {
                                //刷新
                                if (strCur == 1)
                                    updateData(list);
                                else
                                    loadMoreData(list);
                            } else {
                                // Each missing-data branch shows the empty state only on page 1,
                                // so a bad later page leaves the current rows in place.
                                if (strCur == 1)
                                    iMyRepairRecodeView.is_no_data(null);
                            }
                        } else {
                            if (strCur == 1)
                                iMyRepairRecodeView.is_no_data(null);
                        }
                    } else {
                        if (strCur == 1)
                            iMyRepairRecodeView.is_no_data(null);
                    }
                } else {
                    if (strCur == 1)
                        iMyRepairRecodeView.is_no_data(null);
                }
            } catch (Exception e) {
                // A parse failure shows the empty state whatever the page, unlike the branches
                // above.
                iMyRepairRecodeView.is_no_data(null);
            }
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Failures are shown as a message unless the error code is 5; a null errorBean shows
        // nothing.
        if (errorBean != null && errorBean.getErrorCode() != 5)
            iMyRepairRecodeView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iMyRepairRecodeView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs after every request, including a cancel, and stops both the refresh header and the
        // load-more footer, since the code does not track which of them started.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyRepairRecodeView.onRequestEnd();
    }

    /**
     * Holds every row loaded since the last page-1 load. initData always redraws from this whole
     * list.
     */
    private ArrayList<MyRepairRecodeBean> data_list = new ArrayList<MyRepairRecodeBean>();
    /**
     * Stays 0 until the first refresh or load-more sets it. While it is 0, showEmptyView does
     * nothing and a list reply is handled as a later page and appended.
     */
    private int strCur;
    private int strSize = 10;

    /**
     * 刷新数据
     *
     * @param list
     */
    private void updateData(ArrayList<MyRepairRecodeBean> list) {
        // Cleared first so that a page-1 reply replaces the old rows instead of adding to them.
        data_list.clear();
        if (list != null && list.size() > 0) {
            data_list.addAll(list);
        }
        initData(data_list);
    }

    /**
     * 记载更多数据
     *
     * @param list
     */
    private void loadMoreData(ArrayList<MyRepairRecodeBean> list) {
        // For example, page 1 gave 10 rows and page 2 returns 4, so data_list holds 14 and all 14
        // are redrawn.
        data_list.addAll(list);
        initData(data_list);
    }

    private LinearLayout content;

    /**
     * 初始化数据
     *
     * @param list
     */
    private void initData(ArrayList<MyRepairRecodeBean> list) {
        // Every row view is removed and inflated again on each update, so the work grows with the
        // number of pages loaded. The view is also given the whole list, which is empty when page
        // 1 has no rows.
        content.removeAllViews();
        iMyRepairRecodeView.is_no_data(list);
        for (int j = 0; j < list.size(); j++) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_repair_recode, null);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            TextView tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            TextView tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

            // Final so that the two click listeners below can capture the row's own bean.
            final MyRepairRecodeBean bean = list.get(j);
            tv_title.setText(bean.getFormType());
            tv_code.setText(bean.getFormNo());
            tv_time.setText(bean.getCreatedDate());
            tv_type.setText(bean.getDisplayMaintainItem());
            tv_content.setText(bean.getContentText());
            tv_status.setText(bean.getFormStatus());
            // The cancel link appears only for status key 0; every other key hides it.
            if (bean.getFormStatusKey() == 0)
                tv_cancel.setVisibility(View.VISIBLE);
            else
                tv_cancel.setVisibility(View.GONE);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment(bean.getId());
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MyRepairRecodeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the order id under the key formId.
                    bundle.putString("formId", bean.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            content.addView(convertView);
        }
    }

    /**
     * 输入撤销理由并取消工单
     *
     * @param orderId
     */
    public void comment(final String orderId) {
        // Each call builds a new dialog and stores it in showCommentDialog, replacing any earlier
        // one.
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.topic_comment, null);
        showCommentDialog = new Dialog(mContext, R.style.user_define_dialog);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        showCommentDialog.setContentView(layout, layoutParams);
        showCommentDialog.setCanceledOnTouchOutside(true);
        // Views are looked up through the dialog, which works only because setContentView has
        // already attached the inflated layout.
        final EditText comment_content = (EditText) showCommentDialog.findViewById(R.id.comment_content_edt);
        comment_content.setHint("请输入您的撤销理由");
        ImageView close_iv = (ImageView) showCommentDialog.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a second tap on close do nothing, because the first tap
                // clears the field.
                if (showCommentDialog != null) {
                    comment_content.setText("");
                    showCommentDialog.dismiss();
                    showCommentDialog = null;
                }
            }
        });
        Button comment_btn = (Button) showCommentDialog.findViewById(R.id.comment_btn);
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = comment_content.getText().toString().trim();
                // A reason that is blank after trimming only shows a toast; the dialog stays open
                // and no request is sent.
                if (StringUtil.isEmpty(commentContent))
                    ToastUtil.show(mContext, "请输入工单撤销理由");
                else {
                    if (showCommentDialog != null && showCommentDialog.isShowing()) {
                        comment_content.setText("");
                        showCommentDialog.dismiss();
                    }
                    // The cancel request is sent after the dialog closes, and its reply reloads
                    // page 1 through onCall.
                    cancelOrder(orderId, commentContent);
                }
            }
        });
        Window dialogWindow = showCommentDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dim behind the dialog is removed, and the dialog is stretched to the full screen
        // width and anchored to the bottom.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        p.width = ScreenUtils.getScreenWidth(mContext) * 1;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        showCommentDialog.show();
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull-down always restarts from page 1, so the reply goes through updateData and
            // replaces the list.
            strCur = 1;
            loadData(formStatus);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page number is raised before the request. For example, after pages 1 and 2 have
            // loaded, this asks for page 3, and the reply is appended.
            strCur++;
            loadData(formStatus);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

}
