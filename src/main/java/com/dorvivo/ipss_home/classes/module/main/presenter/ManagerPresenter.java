/*
 * Loads the housekeepers for one cid and draws them into a LinearLayout as nested views: one group
 * per response entry, and inside each group one row per manager with an avatar, a name, an online
 * status, a call button and a chat button. A pull-to-refresh from either the RefreshLayout or the
 * XRefreshView listener calls getManageList, which sends request 1000. The overridden callbacks
 * onBefore, onCall, onFalue and onAfter each call super first and then update the view. The chat
 * button opens ChatActivity at once when a JMessage user is logged in; otherwise it logs in
 * through loginJGIM and opens the chat on success.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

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
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.main.activity.ManagerActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IManagerView;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IManagerPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

public class ManagerPresenter extends BasePresenterCompl  implements IManagerPresenter{

    @HttpRespon
    @Id(1000)
    @Filter(MJFilter.class)
    @Method(AppBaseConfig.Method.POST)
    private String manageList="/comm/appInterface/myHousekeeper";
    
    private IManagerView iManagerView;

    private Context context;

    private LinearLayout content;

    /**
     * Sent as the "cid" body parameter of every list request.
     */
    private String cid;
    RefreshLayout mRefreshLayout;

    /**
     * Both refresh listeners fetch only while this is 0; getManageList sets it back to 0 before
     * each request.
     */
    private int state = 0;

    /**
     * Of these callbacks only onRefresh acts. Load-more, release and header-move events are
     * ignored.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {

        @Override
        public void onRefresh() {
            if (state == 0) {
                getManageList();
            }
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
    
    public ManagerPresenter(IManagerView iManagerView, Context context, LinearLayout ll_content, String cid) {
        this.iManagerView = iManagerView;
        this.content = ll_content;
        this.context = context;
        this.cid = cid;
    }
    
    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    /**
     * Only an empty result for request 1000 reaches the view, and it passes null to is_no_data.
     */
    @Override
    public void showEmptyView(int id) {
        if (1000 == id) {
            iManagerView.is_no_data(null);
        }
    }

    @Override
    public void initXrfreshView(RefreshLayout xRefreshView) {
        mRefreshLayout=xRefreshView;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (state == 0) {
                    getManageList();
                }
            }
        });
    }

    /**
     * Builds request 1000 with this presenter as its callback, adds cid and the shared headers,
     * and hands it to the OKHttpImple singleton. Its result comes back through onCall or onFalue.
     */
    @Override
    public void getManageList() {
        state = 0;
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("cid", cid);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * For request 1000 the bean is the raw JSON string. An empty string returns early, so the
     * views already on screen stay. For example, "[]" parses to an empty list, which still goes to
     * createCommunityView: that clears the content and passes the empty list to is_no_data. A JSON
     * null parses to null and takes the no-data branch.
     */
    @Override
    public <T> void onCall(ResponseBean<T> responsBean) {
        super.onCall(responsBean);
        if(1000 == responsBean.getId()) {
            String bean = (String) responsBean.getBean();
            if (StringUtil.isEmpty(bean)) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ChatManageBean objects instead of plain maps.
            Type type = new TypeToken<ArrayList<ChatManageBean>>() {
            }.getType();
            ArrayList<ChatManageBean> list = new Gson().fromJson(bean, type);
            if (list != null) {
                createCommunityView(list);
            } else {
                //没有数据
                iManagerView.is_no_data(null);
            }
        }
    }

    /**
     * Stops both animations on failure. Error code 5 and a null errorBean are not shown to the
     * user; any other message is passed to showErroeMsg.
     */
    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();;
            mRefreshLayout.finishLoadMore();
        }
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iManagerView.showErroeMsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iManagerView.onRequestStart();
    }

    /**
     * Runs after the request ends, so the refresh header is closed and the view gets onRequestEnd.
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();;
            mRefreshLayout.finishLoadMore();
        }
        iManagerView.onRequestEnd();
    }

    /**
     * Removing the old children first makes each refresh replace the list instead of appending to
     * it. The view receives the list before the rows are built.
     */
    private void createCommunityView(ArrayList<ChatManageBean> list) {
        content.removeAllViews();
        iManagerView.is_no_data(list);
        for (int i = 0; i < list.size(); i++) {
            // Each entry inflates one item_community group, sets its name, and fills its own inner
            // ll_content with manager rows.
            View view = LayoutInflater.from(context).inflate(R.layout.item_community, null);

            TextView tv_name = view.findViewById(R.id.tv_name);
            LinearLayout ll_content = view.findViewById(R.id.ll_content);

            ChatManageBean bean = list.get(i);

            tv_name.setText(bean.getBname());
            createManagerView(ll_content, bean.getHbs());
            content.addView(view);
        }

    }

    /**
     * Builds one item_manager row per manager. Each row's click listeners capture that row's bean.
     * hbs must not be null, because size() is called on it directly.
     */
    private void createManagerView(LinearLayout ll_content, ArrayList<ChatManageBean.ManageInfo> hbs) {
        ll_content.removeAllViews();
        for (int n = 0; n < hbs.size(); n++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_manager, null);
            CircleImageView circle_img = view.findViewById(R.id.circle_img);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_state = view.findViewById(R.id.tv_state);
            ImageView iv_phone = view.findViewById(R.id.iv_tel);
            ImageView iv_chat = view.findViewById(R.id.iv_chat);

            ChatManageBean.ManageInfo bean = hbs.get(n);

            // The head icon serves as both the placeholder and the error image for the avatar.
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getImgSrc()), circle_img, R.drawable.ste_ico_head, R.drawable.ste_ico_head);

            tv_name.setText(bean.getUserFullName());
            if (bean.isOnline()) {
                tv_state.setText("[在线]");
            } else {
                tv_state.setText("[离线]");
            }
            // INVISIBLE hides a button but keeps its space, so rows stay aligned whether or not a
            // phone number or chat id is present.
            if (StringUtil.isEmpty(bean.getUserTel())) {
                iv_phone.setVisibility(View.INVISIBLE);
            }
            if (StringUtil.isEmpty(bean.getTalkId())) {
                iv_chat.setVisibility(View.INVISIBLE);
            }

            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(bean.getUserTel())) {
                        // The cast requires the context to be an Activity. CallPhoneManage
                        // receives the number to dial.
                        CallPhoneManage.getInstance().requestSinglePression((Activity) context, bean.getUserTel());
                    } else {
                        ToastUtil.show(context, "暂无管家号码");
                    }
                }
            });
            iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null getMyInfo is taken to mean a JMessage login already exists, so
                    // the chat opens directly.
                    UserInfo userInfo = JMessageClient.getMyInfo();
                    if (userInfo != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("targetId", bean.getTalkId());
                        bundle.putString("targetAppKey", bean.getTalkAppKey());
                        bundle.putString("conv_title", bean.getUserFullName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // The cast requires the context to be a ManagerActivity. If no user info
                        // is loaded, the click does nothing.
                        UserInfoBean userInfoBean = ((ManagerActivity) context).loadUserInfo();
                        if (userInfoBean != null) {
                            loginJGIM(userInfoBean.getTalkId(), userInfoBean.getTalkPwd(), bean);
                        }
                    }
                }
            });

            ll_content.addView(view);
        }
    }

    /**
     * Logs in to JMessage with the current user's chat id and password. Only response code 0
     * continues: it caches the password and avatar path, makes sure a local UserEntry exists, and
     * then opens the chat for the clicked manager. Any other code is ignored and nothing is shown.
     */
    public void loginJGIM(String username, String psw, ChatManageBean.ManageInfo bean) {
        JMessageClient.login(username, psw, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    SharePreferenceManager.setCachedPsw(psw);
                    UserInfo userInfo = JMessageClient.getMyInfo();
                    // After a successful login getMyInfo is read again, and its avatar file may be
                    // null.
                    File file = userInfo.getAvatarFile();
                    if (file != null) {
                        SharePreferenceManager.setCachedAvatarPath(file.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    UserEntry user = UserEntry.getUser(userInfo.getUserName(), userInfo.getAppKey());
                    // The entry is saved only when getUser finds none for this user name and app
                    // key, so repeated logins do not add duplicates.
                    if (user == null) {
                        user = new UserEntry(userInfo.getUserName(), userInfo.getAppKey());
                        user.save();
                    }

                    // Uses the same three extras as the direct path in the chat click handler, so
                    // ChatActivity opens the same conversation whichever way it is reached.
                    Intent intent = new Intent(context, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", bean.getTalkId());
                    bundle.putString("targetAppKey", bean.getTalkAppKey());
                    bundle.putString("conv_title", bean.getUserFullName());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }
}
