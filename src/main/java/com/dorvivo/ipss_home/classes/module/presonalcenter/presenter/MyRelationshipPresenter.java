/*
 * Drives a screen that lists the user's relationships and lets them audit pending ones or unbind
 * approved ones. getList posts the customer type, onCall parses the JSON array, and initData
 * rebuilds one row per entry inside the supplied LinearLayout. Row buttons open either a fresh
 * audit dialog, which calls Audit, or a cached confirm dialog, which calls cancel(id). A
 * successful audit or unbind triggers a pull refresh, which calls getList again with the stored
 * type. initXrfreshView must run before any request finishes, because onAfter and the success
 * branches use the refresh view.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.MyRelationshipBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRelationshipView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRelationshipPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class MyRelationshipPresenter extends BasePresenterCompl implements IMyRelationshipPresenter {

    /**
     * List endpoint; its id 1000 matches getParameter(1000) in getList and the 1000 branch of
     * onCall.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String get_myRelationship = "/comm/appInterface/myRelationship";

    /**
     * Audit endpoint, id 1001, posted by Audit with id, reason and approveStatus.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String audit_myRelationship = "/comm/appInterface/myRelationshipAudit";

    /**
     * Unbind endpoint, id 1002, posted by cancel(String) after the user confirms.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String cancel_myRelationship = "/comm/appInterface/myRelationshipCancel";

    private Context context;

    private LinearLayout content;

    private XRefreshView xRefreshView;

    private IMyRelationshipView iMyRelationshipView;

    private Dialog auditDialog;

    private Dialog cancelDialog;

    /**
     * type holds the last customer type passed to getList so a refresh can repeat it; id holds the
     * row being unbound, set just before the confirm dialog opens and read by OkClickListener.
     */
    private String type, id;

    public MyRelationshipPresenter(IMyRelationshipView iMyRelationshipView, Context context, LinearLayout content) {
        this.iMyRelationshipView = iMyRelationshipView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int action) {
        // A null list tells the view there is nothing to show.
        iMyRelationshipView.is_no_data(null);
    }

    @Override
    public void getList(String type) {
        // Stored before the request so onRefresh, and the refresh started after an audit or
        // unbind, reloads the same type.
        this.type = type;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("customerType", type);

        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * approveStatus is "1" from the pass button and "2" from the reject button of the audit
     * dialog.
     */
    private void Audit(String id, String reason, String approveStatus) {
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);
        parameter.addBodyParameter("reason", reason);
        parameter.addBodyParameter("approveStatus", approveStatus);

        OKHttpImple.getInstance().execute(parameter);
    }

    private void cancel(String id) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("id", id);

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Only pull-down refresh is enabled; the list is loaded in one request with no paging.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);

        // Response ids match the @Id values on the endpoint fields, so each branch handles one
        // request kind.
        if (onCall.getId() == 1000) {
            String str = (String) onCall.getBean();
            // An empty body leaves the current rows and the empty state untouched.
            if (!StringUtil.isEmpty(str)) {
                Gson gson = new Gson();
                ArrayList<MyRelationshipBean> list = gson.fromJson(str,
                        new TypeToken<ArrayList<MyRelationshipBean>>() {
                        }.getType());

                if (list != null) {
                    initData(list);
                } else {
                    // JSON that parses to null, such as the literal null, is shown as no data.
                    iMyRelationshipView.is_no_data(null);
                }

            }
        } else if (onCall.getId() == 1001) {
            iMyRelationshipView.showErroeMsg("审核成功");
            // Reloads the list so the audited row shows its new status and button.
            xRefreshView.startRefresh();
        } else if (onCall.getId() == 1002) {
            iMyRelationshipView.showErroeMsg("解绑成功");
            xRefreshView.startRefresh();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);

        // Errors with code 5 are not shown; every other error message is passed to the view.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iMyRelationshipView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);

        iMyRelationshipView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);

        // Ends both refresh and load-more animations after every request, whether it succeeded or
        // failed.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyRelationshipView.onRequestEnd();
    }

    /**
     * 为每条关系生成一行视图
     *
     * @param list
     */
    private void initData(ArrayList<MyRelationshipBean> list) {
        // Clears the old rows first, so repeated refreshes do not stack duplicates.
        content.removeAllViews();
        // The view gets the full list, so it can switch between its empty and content states.
        iMyRelationshipView.is_no_data(list);

        for (int j = 0; j < list.size(); j++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_my_relationship, null);
            ImageView iv_photo = convertView.findViewById(R.id.iv_photo);
            TextView tv_name = convertView.findViewById(R.id.tv_name);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_unbind = convertView.findViewById(R.id.tv_unbind);

            MyRelationshipBean bean = list.get(j);
            tv_name.setText(bean.getUserName());
            tv_time.setText(bean.getCreatedDate());

            // Status "0" shows the audit button, status "1" shows the unbind button, and any other
            // status hides the button.
            if ("0".equals(bean.getApproveStatus())) {
                tv_unbind.setVisibility(View.VISIBLE);
                tv_unbind.setText("审核");
            } else if ("1".equals(bean.getApproveStatus())) {
                tv_unbind.setVisibility(View.VISIBLE);
                tv_unbind.setText("解绑关系");
            } else {
                tv_unbind.setVisibility(View.GONE);
            }

            tv_unbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is checked again at click time, so the same listener serves both
                    // button kinds.
                    if ("0".equals(bean.getApproveStatus())) {
                        showAuditDialog(bean.getId());
                    } else if ("1".equals(bean.getApproveStatus())) {
                        // The row id is saved in the field because the shared OkClickListener has
                        // no other way to know which row was confirmed.
                        id = bean.getId();
                        cancel();
                    }
                }
            });
            content.addView(convertView);
        }
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Pull refresh, and startRefresh after an audit or unbind, end up here and reload with
            // the last type.
            getList(type);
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
     * Reuses the cached confirm dialog when it exists; the button listeners null the cache after
     * closing it, so the next call builds a new one.
     */
    private void cancel() {
        if (cancelDialog == null) {
            cancelDialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "是否确定解绑关系",
                    "取消", "确定", cancelClickListener, OkClickListener);
        }

        if (cancelDialog != null && !cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    /**
     * 取消按钮点击事件
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes and drops the confirm dialog without any request.
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.cancel();
                cancelDialog = null;
            }
        }
    };

    /**
     * 确定按钮点击事件
     */
    View.OnClickListener OkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.cancel();
                cancelDialog = null;
            }

            // Sends the unbind for the id stored when the row button was clicked.
            cancel(id);
        }
    };

    /**
     * 审批弹框
     *
     * @param id
     */
    private void showAuditDialog(String id) {
        type = type;

        View layout = LayoutInflater.from(context).inflate(R.layout.item_return_order, null);

        auditDialog = new Dialog(context, R.style.user_define_dialog);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        auditDialog.setContentView(layout, layoutParams);

        auditDialog.setCanceledOnTouchOutside(true);

        EditText edt_content = auditDialog.findViewById(R.id.edt_content);
        TextView tv_type = auditDialog.findViewById(R.id.tv_type);
        TextView tv_cancel = auditDialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = auditDialog.findViewById(R.id.tv_confirm);

        // The left button rejects and the right button approves.
        tv_cancel.setText("不通过");
        tv_confirm.setText("通过");

        tv_type.setText("审核");
        edt_content.setHint("请输入审核理由");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rejection needs a non-blank reason; otherwise the dialog stays open and a
                // prompt is shown.
                if (StringUtil.isEmpty(edt_content.getText().toString().trim())) {
                    iMyRelationshipView.showErroeMsg("请输入不通过理由");
                } else {
                    if (auditDialog != null) {
                        auditDialog.dismiss();
                        auditDialog = null;
                    }

                    // The reason is trimmed before sending; for example, "  bad  " is sent as
                    // "bad".
                    Audit(id, edt_content.getText().toString().trim(), "2");
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (auditDialog != null) {
                    auditDialog.dismiss();
                    auditDialog = null;
                }

                // Approval sends the trimmed reason even when it is empty.
                Audit(id, edt_content.getText().toString().trim(), "1");
            }
        });

        Window dialogWindow = auditDialog.getWindow();

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 60% of the screen; for example, a 1080 px wide screen gives
        // (int)(1080 × 0.6) = 648 px.
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.6);
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);

        auditDialog.show();
    }
}
