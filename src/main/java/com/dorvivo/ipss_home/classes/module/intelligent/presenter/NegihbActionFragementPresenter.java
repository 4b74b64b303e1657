/*
 * Loads the neighbourhood chat-group list from the server and lays the groups out three per row
 * inside ll_content. Pull-to-refresh and load-more on the given RefreshLayout both call
 * getChatGroupList. The reply arrives in onCall, where Gson parses it into a ChatgroupBean. The
 * bean goes to the view for its header info, and its group list is either drawn fresh or appended.
 * Tapping a group icon opens the group detail screen for a logged-in user and otherwise shows a
 * shared login dialog, while joinGroup posts a join request whose success only shows a toast.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.bean.ChatgroupBean;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.GroupDetailActivity;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.INegihbActionView;
import com.dorvivo.ipss_home.classes.module.main.activity.MainActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.UserInfoBean;
import com.dorvivo.ipss_home.config.AppConfig;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NegihbActionFragementPresenter extends BasePresenterCompl {
    private INegihbActionView mINegihbActionView;
    //下拉刷新
    RefreshLayout mRefreshLayout;

    LinearLayout ll_content;
    private Context context;
    LayoutInflater inflater;
    private String cid;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000067)
    @Method(AppBaseConfig.Method.POST)
    private String mChatgroups = "/comm/topicApp/chatgroups";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(2000068)
    @Method(AppBaseConfig.Method.POST)
    private String joingroup= "/comm/topicApp/joingroup";

    /**
     * Shared by the icon click handler, cancelClickListener and OKListener. It is built once while
     * null and then reused; each dismiss path cancels it and sets it back to null, so the next
     * click builds a fresh one.
     */
    public Dialog dialog=null;


    /**
     * Read by onCall: 1 means the received groups replace the current rows, any other value means
     * they are appended.
     */
    private int currentPage = 1;
    /**
     * Groups currently held. updateDataSet replaces this reference and addAll extends it.
     */
    ArrayList<ChatgroupBean.ChatgroupList> list = new ArrayList<>();


    /**
     * 取消监听器
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog=null;
            }
        }
    };


    /**
     * Stores the view, context and target layout, and creates the inflater that addImage uses. It
     * wires both refresh gestures to getChatGroupList, so the RefreshLayout passed in must not be
     * null.
     */
    public NegihbActionFragementPresenter(INegihbActionView mINegihbActionView, Context context, RefreshLayout mRefreshLayout, LinearLayout ll_content) {
        this.mINegihbActionView = mINegihbActionView;
        this.mRefreshLayout = mRefreshLayout;
        this.ll_content = ll_content;
        this.context = context;
        inflater = LayoutInflater.from(context);

        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page so onCall replaces rather than appends.
                currentPage = 1;
                getChatGroupList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                getChatGroupList();
            }
        });
    }

    /**
     * Call before getChatGroupList. A null or empty cid leaves the "cid" body field out of the
     * request.
     */
    public void setCid(String cid) {
        this.cid = cid;
    }

    public void getChatGroupList(){
        Parameter parameter=getParameter(2000067, this);
        if (!StringUtil.isEmpty(cid)) {
            parameter.addBodyParameter("cid", cid);
        }
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Sends gid as the only body field. The reply is handled in onCall under id 2000068, which
     * only shows a toast.
     */
    public void joinGroup(String gid){
        Parameter parameter=getParameter(2000068, this);
        parameter.addBodyParameter("gid", gid);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        Log.e("tag", "" + responseBean);
        // Only the two ids issued by this presenter are handled. The body is cast to String, so it
        // must arrive as raw JSON text.
        if (responseBean.getId() == 2000067) {
            String str= (String) responseBean.getBean();
            if(!StringUtil.isEmpty(str)) {
                Gson gson = new Gson();
                Type type = new TypeToken<ChatgroupBean>() {
                }.getType();
                ChatgroupBean chatgroupBean=gson.fromJson(str,type);
                //显示类型信息
                if (chatgroupBean != null) {
                    // The header info is passed on even when glist turns out to be empty.
                    mINegihbActionView.setTopicBaseInfo(chatgroupBean);
                }
                //显示列表信息
                ArrayList<ChatgroupBean.ChatgroupList> list=chatgroupBean!=null?chatgroupBean.getGlist():null;
                // A null bean, or a missing or empty glist, goes to removeAllViews instead of
                // drawing.
                if(null!=list&&list.size()>0) {
                    if (currentPage == 1) {
                        updateDataSet(list);
                    } else {
                        addAll(list);
                    }
                }else{
                    removeAllViews();

                }
            }else{
                removeAllViews();
            }
        }else if(responseBean.getId() == 2000068){
            ToastUtil.show(context,"加入邻圈申请成功,请耐心等待审核");
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);

        if(action==1001){
            mINegihbActionView.onRequestStart();
        }
    }

    /**
     * Runs after every request, including joinGroup. It stops both the refresh and the load-more
     * indicator because it does not track which gesture started the call.
     */
    @Override
    public void onAfter(int action) {
        super.onAfter(action);

        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        mINegihbActionView.onRequestEnd();

    }

    public void updateDataSet(ArrayList<ChatgroupBean.ChatgroupList> list) {
        this.list = list;
        createProListView(ll_content, list);
    }

    public void addAll(ArrayList<ChatgroupBean.ChatgroupList> list) {
        this.list.addAll(list);
        createProListView(ll_content, list);
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // On failure the view's request-end hook is still called, so its loading state is cleared.
        mINegihbActionView.onRequestEnd();
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        ToastUtil.show(context, errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void loginTimeOut(int action) {

    }

    public void removeAllViews(){
    }

    /**
     * Makes the container visible and clears it before drawing, so afterwards only the list passed
     * in is shown.
     */
    private void createProListView(LinearLayout ll_content, ArrayList<ChatgroupBean.ChatgroupList> list) {
        ll_content.setVisibility(View.VISIBLE);
        ll_content.removeAllViews();
        addImage(ll_content, list);
    }

    /**
     * Draws one inflated three-cell row for each row of convert's grid. Each cell is filled from
     * grid[i][j] or hidden with INVISIBLE, which keeps its space so a short last row stays
     * aligned. chatgroupLists.get(i * 3 + j) is the same item as grid[i][j]; for example row 1,
     * cell 2 is index 5.
     */
    public void addImage(LinearLayout ll_content, final ArrayList<ChatgroupBean.ChatgroupList> chatgroupLists) {
        if (chatgroupLists != null && chatgroupLists.size() > 0) {
            ChatgroupBean.ChatgroupList[][] grid = convert(chatgroupLists);
            for (int i = 0; i < grid.length; i++) {
                View convertView = inflater.inflate(R.layout.gv_filter_circle_round_image, null);

                LinearLayout ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
                LinearLayout ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
                LinearLayout ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);

                TextView tv_type1 = (TextView) convertView.findViewById(R.id.tv_type1);
                TextView tv_desc1 = (TextView) convertView.findViewById(R.id.tv_desc1);
                RoundedImageView iv1 = (RoundedImageView) convertView.findViewById(R.id.fiv1);

                RoundedImageView iv2 = (RoundedImageView) convertView.findViewById(R.id.fiv2);
                TextView tv_type2 = (TextView) convertView.findViewById(R.id.tv_type2);
                TextView tv_desc2 = (TextView) convertView.findViewById(R.id.tv_desc2);

                RoundedImageView iv3 = (RoundedImageView) convertView.findViewById(R.id.fiv3);
                TextView tv_type3 = (TextView) convertView.findViewById(R.id.tv_type3);
                TextView tv_desc3 = (TextView) convertView.findViewById(R.id.tv_desc3);

                for (int j = 0; j < grid[i].length; j++) {
                    if (j == 0) {
                        if (grid[i][j] != null) {
                            tv_type1.setText(grid[i][j].getName());
                            tv_desc1.setText("人气  " + grid[i][j].getMemberCount());
                            ll1.setVisibility(View.VISIBLE);
                            setListenerAndIcon(ll1, iv1, chatgroupLists.get(i * 3 + j));
                        } else {
                            ll1.setVisibility(View.INVISIBLE);
                        }
                    } else if (j == 1) {
                        if (grid[i][j] != null) {
                            tv_type2.setText(grid[i][j].getName());
                            tv_desc2.setText("人气  " + grid[i][j].getMemberCount());
                            ll2.setVisibility(View.VISIBLE);
                            setListenerAndIcon(ll2, iv2, chatgroupLists.get(i * 3 + j));
                        } else {
                            ll2.setVisibility(View.INVISIBLE);
                        }
                    } else if (j == 2) {
                        if (grid[i][j] != null) {
                            tv_type3.setText(grid[i][j].getName());
                            tv_desc3.setText("人气  " + grid[i][j].getMemberCount());
                            ll3.setVisibility(View.VISIBLE);
                            setListenerAndIcon(ll3, iv3, chatgroupLists.get(i * 3 + j));
                        } else {
                            ll3.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                ll_content.addView(convertView);
            }
        }
    }

    /**
     * Loads the node's icon with Glide, centre-cropped and disk-cached, showing the default
     * drawable while loading or on error. A path containing "http" is loaded as it is, and any
     * other path is appended to AppConfig.baseURL. An empty path skips loading. The icon's click
     * opens GroupDetailActivity with the group's id, name, member count, description and icon when
     * loadUserInfo returns a user, and shows the login prompt otherwise.
     */
    public void setListenerAndIcon(LinearLayout lv, RoundedImageView iv, final ChatgroupBean.ChatgroupList node) {
        String path=node.getIcon();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        options.placeholder(R.drawable.defualt);
        options.error(R.drawable.defualt);
        if(!StringUtil.isEmpty(path)){
            if(path.contains("http")){
                Glide.with(context).load(path).apply(options).into(iv);
            }else{
                Glide.with(context).load(AppConfig.baseURL+path).apply(options).into(iv);
            }
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfoBean = ((MainActivity) context).loadUserInfo();
                if (null != userInfoBean) {
                    Intent intent = new Intent(context, GroupDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", node.getId());
                    bundle.putString("group_name", node.getName());
                    // The member count is turned into a String so every extra is read the same
                    // way.
                    bundle.putString("num", node.getMemberCount() + "");
                    bundle.putString("desc", node.getDescription());
                    bundle.putString("group_iv", node.getIcon());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {

                    // Built only while null, so repeated taps reuse one dialog. Cancel runs
                    // cancelClickListener, and confirm opens LoginActivity and finishes the host.
                    if (dialog == null) {
                        dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "该功能仅对小区登录用户开放", "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));
                    }

                    showDialog(dialog);
                }
            }
        });
    }
    /**
     * Shows only a non-null dialog that is not already visible, so repeated taps do not call show
     * again.
     */
    public void showDialog(Dialog dialog){
        if(dialog!=null&&!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * 按每行3个分组，不足的位置为null
     */
    public ChatgroupBean.ChatgroupList[][] convert(ArrayList<ChatgroupBean.ChatgroupList> list) {
        // The row count is the ceiling of size / 3. For 7 items, 7 / 3 = 2 and the remainder 1
        // adds a row, giving 3 rows of 3 cells. An empty list gives an empty array.
        int s1 = list.size() / 3;
        s1 = list.size() % 3 == 0 ? s1 : (s1 + 1);
        ChatgroupBean.ChatgroupList[][] result = new ChatgroupBean.ChatgroupList[s1][3];
        // num walks the list in row-major order, and once it reaches size the remaining cells are
        // null. For 7 items, row 2 holds item 6 and then null, null.
        int num = -1;
        for (int i = 0; i < s1; i++) {
            for (int j = 0; j < 3; j++) {
                num++;
                if (num >= list.size()) {
                    result[i][j] = null;
                } else {
                    result[i][j] = list.get(num);
                }
            }
        }
        return result;
    }



    /**
     * OK按钮监听器
     */
    class OKListener implements View.OnClickListener {
        /**
         * Target screen opened by the confirm button. When isFinish is true, the MainActivity
         * context is closed after the target screen starts.
         */
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // Starts the target screen first, then cancels and clears the shared dialog so a later
            // click builds a new one.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog=null;
            }
        }


        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(context, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            if (isFinish) {
                ((MainActivity) context).finish();
            }
        }
    }
}
