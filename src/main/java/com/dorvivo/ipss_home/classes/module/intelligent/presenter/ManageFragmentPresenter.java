/*
 * Loads a list of managers for a community id and renders it as nested views. Each top-level block
 * is titled with getBname and holds one row per manager, with an avatar, an online label, and
 * phone and chat buttons. getManageList posts the cid under request id 1000. The base presenter
 * framework then calls onCall, which parses the JSON and rebuilds the container, and then onAfter
 * or onFalue, which stop the refresh animations. The chat button opens ChatActivity directly when
 * the chat client already has a logged-in user; otherwise it logs in first through loginJGIM.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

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
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IManageFragmentView;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IManageFragmentPresenter;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.ChatManageBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.database.UserEntry;
import jiguang.chat.utils.SharePreferenceManager;

public class ManageFragmentPresenter extends BasePresenterCompl implements IManageFragmentPresenter {

    private IManageFragmentView mIManageFragmentView;
    /**
     * Outer container that createCommunityView clears and refills on every successful response, so
     * it only ever shows the latest list.
     */
    private LinearLayout content;
    private Context context;
    /**
     * Set only by initXrfreshView; until then onAfter and onFalue skip stopping the animations
     * because of their null checks.
     */
    RefreshLayout mRefreshLayout;
    /**
     * Last community id passed to getManageList. The refresh and load-more listeners resend it,
     * and it stays null until getManageList has run once.
     */
    String cid;

    /**
     * The id 1000 here, in getManageList's getParameter call and in onCall's check must stay
     * equal, since onCall only handles responses carrying that id.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String manageList = "/comm/appInterface/myHousekeeper";

    public ManageFragmentPresenter(IManageFragmentView iManageFragmentView, LinearLayout content, Context context) {
        this.mIManageFragmentView = iManageFragmentView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void getManageList(String cid) {
        this.cid = cid;
        // Builds the request for id 1000 with this presenter as the callback, so the result comes
        // back through onCall, onAfter and onFalue.
        Parameter parameter = getParameter(1000, this);
        parameter.addBodyParameter("cid", cid);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int id) {

    }

    @Override
    public void initXrfreshView(RefreshLayout refreshLayout) {
        this.mRefreshLayout = refreshLayout;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getManageList(cid);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getManageList(cid);
            }
        });
    }

    @Override
    public <T> void onCall(ResponseBean<T> call) {
        // The base class runs first. After that, only id 1000 is handled, and the bean is treated
        // as the raw JSON string.
        super.onCall(call);
        if (call.getId() == 1000) {
            String result = (String) call.getBean();
            // An empty or null body is ignored completely: the old views stay and is_no_data is
            // not called.
            if (!StringUtil.isEmpty(result)) {
                Type type = new TypeToken<ArrayList<ChatManageBean>>() {
                }.getType();
                ArrayList<ChatManageBean> chatManageBeans = new Gson().fromJson(result, type);
                // A body that Gson parses to null reports no data with null. A parsed empty array
                // still goes through createCommunityView, which clears the container and passes
                // the empty list to is_no_data.
                if (chatManageBeans != null) {
                    createCommunityView(chatManageBeans);
                } else {
                    mIManageFragmentView.is_no_data(null);
                }
            }
        }
    }

    private void createCommunityView(ArrayList<ChatManageBean> chatManageBeans) {
        // Clears before adding so that repeated refreshes do not stack duplicate blocks.
        content.removeAllViews();
        mIManageFragmentView.is_no_data(chatManageBeans);
        for (int i = 0; i < chatManageBeans.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_community, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            LinearLayout ll_content = view.findViewById(R.id.ll_content);
            ChatManageBean chatManageBean = chatManageBeans.get(i);
            tv_name.setText(chatManageBean.getBname());
            // Each block gets its own inner LinearLayout, filled with one row per entry in getHbs.
            createManagerView(ll_content, chatManageBean.getHbs());
            content.addView(view);
        }
    }

    private void createManagerView(LinearLayout ll_content, ArrayList<ChatManageBean.ManageInfo> hbs) {
        ll_content.removeAllViews();
        for (int n = 0; n < hbs.size(); n++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_manager, null);
            final CircleImageView circle_img = view.findViewById(R.id.circle_img);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_state = view.findViewById(R.id.tv_state);
            ImageView iv_phone = view.findViewById(R.id.iv_tel);
            ImageView iv_chat = view.findViewById(R.id.iv_chat);
            final ChatManageBean.ManageInfo bean = hbs.get(n);
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getImgSrc()), circle_img
                    , R.drawable.ste_ico_head, R.drawable.ste_ico_head);
            tv_name.setText(bean.getUserFullName());
            // The label text depends only on isOnline.
            if (bean.isOnline())
                tv_state.setText("[在线]");
            else
                tv_state.setText("[离线]");
            // INVISIBLE rather than GONE, so the button keeps its space and the rows stay aligned
            // whether or not a number or chat id exists.
            if (StringUtil.isEmpty(bean.getUserTel())) {
                iv_phone.setVisibility(View.INVISIBLE);
            }
            if (StringUtil.isEmpty(bean.getTalkId())) {
                iv_chat.setVisibility(View.INVISIBLE);
            }
            iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is checked again at click time, so an empty number gives a toast
                    // instead of a call. The cast requires context to be an Activity.
                    if (!StringUtil.isEmpty(bean.getUserTel())) {
                        CallPhoneManage.getInstance().requestSinglePression((Activity) context
                                , bean.getUserTel());
                    } else {
                        ToastUtil.show(context, "暂无管家号码");
                    }
                }
            });
            iv_chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A non-null getMyInfo means the chat client already has a logged-in user, so
                    // the chat opens immediately with the manager's talk id, app key and full name
                    // as extras.
                    if (JMessageClient.getMyInfo() != null) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("targetId", bean.getTalkId());
                        bundle.putString("targetAppKey", bean.getTalkAppKey());
                        bundle.putString("conv_title", bean.getUserFullName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // Not logged in to the chat service yet: log in first, then open the chat
                        UserInfoBean userInfoBean = ((MainActivity) context).loadUserInfo();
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
     * Logs in to the chat client with the current user's credentials and, only on success, opens
     * the chat with the given manager. Any non-zero status ends silently, with no message and no
     * navigation.
     */
    public void loginJGIM(String userId, final String password, final ChatManageBean.ManageInfo bean) {
        JMessageClient.login(userId, password, new BasicCallback() {

            @Override
            public void gotResult(final int status, String desc) {
                if (status == 0) {
                    // Caches the password and the avatar path for the chat module; a missing
                    // avatar file caches null in place of the previous path.
                    SharePreferenceManager.setCachedPsw(password);
                    UserInfo myInfo = JMessageClient.getMyInfo();
                    File avatarFile = myInfo.getAvatarFile();
                    if (avatarFile != null) {
                        SharePreferenceManager.setCachedAvatarPath(avatarFile.getAbsolutePath());
                    } else {
                        SharePreferenceManager.setCachedAvatarPath(null);
                    }
                    String userId = myInfo.getUserName();
                    String appKey = myInfo.getAppKey();
                    // Makes sure a local UserEntry exists for this user name and app key, creating
                    // and saving one only on the first login.
                    UserEntry user = UserEntry.getUser(userId, appKey);
                    if (user == null) {
                        user = new UserEntry(userId, appKey);
                        user.save();
                    }
                    // Builds the same extras as the already-logged-in branch in createManagerView,
                    // so both ways into ChatActivity open the same conversation.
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

    @Override
    public void onFalue(int id, ErrorBean error) {
        super.onFalue(id, error);
        // Either listener may have started the request, so both the refresh and the load-more
        // animations are stopped.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Repeats the stop from onFalue, so the animations end however the request finishes.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }
}
