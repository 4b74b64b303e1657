/*
 * Shows the signed-in user's own topics as a paged list inside a LinearLayout, with
 * pull-to-refresh, load-more, deletion and image previews. XRefreshView callbacks change the page
 * counter cur and call getPushTopicList. The response arrives in onCall, which either replaces
 * data_list (page 1) or appends to it, and then rebuilds every row view. A row's delete button
 * stores the topic id and opens a confirm dialog. Confirming sends the delete request, and a
 * successful delete reloads page 1. onBefore and onAfter wrap every request so the view can show
 * and hide its progress state.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.community.activity.TopicDetailActivity;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IMyTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.MyPushTopicListBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IMyTopicPresenter;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyTopicPresenter extends BasePresenterCompl implements IMyTopicPresenter {

    private LinearLayout content;
    private Context context;
    private IMyTopicView iMyTopicView;

    @Filter(MJFilter.class)
    @Id(1001)
    @Method(AppBaseConfig.Method.GET)
    @HttpRespon
    private String delTopic = "/comm/topicApp/delTopic";


    @Filter(MJFilter.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    @HttpRespon
    private String myTopicList = "/comm/topicApp/appSelfTopic";
    /**
     * 1-based page number shared by the refresh listener, the response handler, onFalue and
     * showEmptyView; 1 means the next result replaces the list instead of appending to it.
     */
    private int cur = 1;
    private XRefreshView xRefreshView;
    /**
     * Holds every page loaded since the last page-1 response; initData renders all of it, not just
     * the newest page.
     */
    private ArrayList<MyPushTopicListBean.MyTopicModel> data_list = new ArrayList<>();
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes onCall replace data_list rather than append to it.
            cur = 1;
            getPushTopicList();
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // Advanced before the request goes out; a failed request steps it back in onFalue, so
            // the next load-more asks for that page again.
            cur++;
            getPushTopicList();
        }
    };


    // 取消
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nulling the dialog after cancelling makes the next showTip build a fresh one.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    // 确定
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            // id was set by the row's delete click that opened this dialog.
            deleteTopic(id);
        }
    };
    /**
     * Topic id waiting for confirmation; each delete tap overwrites it, so only the last tapped
     * row is deleted.
     */
    private String id;
    private Dialog dialog;

    public MyTopicPresenter(IMyTopicView iMyTopicView, Context context, LinearLayout content) {
        this.iMyTopicView = iMyTopicView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Only page 1 reports emptiness; an empty later page leaves the rows already shown.
        if (cur == 1) {
            iMyTopicView.is_no_data(null);
        }
    }

    @Override
    public void deleteTopic(String ids) {
        // The body carries the ids, and the 1001 success branch in onCall refreshes the list
        // afterwards.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("ids", ids);
        OKHttpImple.getInstance().execute(parameter);
    }


    private void getPushTopicList() {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Pages are fixed at 10 items; cur goes as a decimal string.
        parameter.addBodyParameter("cur", cur + "");
        parameter.addBodyParameter("size", "10");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        // Load-more happens only on an explicit pull, never automatically at the bottom.
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);

        if (onCall.getId() == 1000) {
            // The bean is handled as a raw JSON string and parsed here with Gson.
            String str = (String) onCall.getBean();

            if (!StringUtil.isEmpty(str)) {
                Type myTopicBeanType = new TypeToken<MyPushTopicListBean>() {
                }.getType();

                MyPushTopicListBean myTopicBean = new Gson().fromJson(str, myTopicBeanType);

                ArrayList<MyPushTopicListBean.MyTopicModel> list = myTopicBean.getDatas();

                // If datas is null on a later page, nothing changes and cur stays advanced.
                if (list != null) {
                    // cur tells a fresh load from a continuation; for example, cur 2 appends 10
                    // more rows to the first 10.
                    if (cur == 1) {
                        updateData(list);
                    } else {
                        loadMoreData(list);
                    }
                } else {
                    if (cur == 1) {
                        iMyTopicView.is_no_data(null);
                    }
                }

            }
        } else if (onCall.getId() == 1001) {
            iMyTopicView.showErroeMsg("删除成功");
            // Reloading from page 1 removes the deleted row and restarts paging.
            cur = 1;
            getPushTopicList();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Only list requests step back; a refresh failing at cur 1 stays at 1, and a delete
        // failure leaves cur unchanged.
        if (action == 1000 && cur > 1) {
            cur--;
        }
        if (errorBean != null) {
            switch (errorBean.getErrorCode()) {
                // Error code 5 is silenced; every other code shows the server's message.
                case 5:

                    break;
                default:
                    iMyTopicView.showErroeMsg(errorBean.getErrorMessage());
                    break;
            }
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iMyTopicView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both indicators stop after every request, including delete, because the action is not
        // checked.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iMyTopicView.onRequestEnd();
    }


    private void updateData(ArrayList<MyPushTopicListBean.MyTopicModel> list) {
        data_list.clear();
        data_list.addAll(list);
        // Rendering always uses the full accumulated list, so the view sees the total count.
        initData(data_list);
    }

    private void loadMoreData(ArrayList<MyPushTopicListBean.MyTopicModel> list) {
        data_list.addAll(list);
        initData(data_list);
    }

    private void initData(ArrayList<MyPushTopicListBean.MyTopicModel> list) {
        // Every call rebuilds all rows from scratch; after three pages it inflates up to 30 rows.
        content.removeAllViews();

        // The view gets the whole list, presumably to switch between empty and content states.
        iMyTopicView.is_no_data(list);
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent; content.addView attaches it at the end of the loop body.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_my_topic, null);
            final TextView tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            TextView tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            MyGridView gridView = (MyGridView) convertView.findViewById(R.id.gridview);

            RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            TextView tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
            TextView tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
            final MyPushTopicListBean.MyTopicModel bean = list.get(i);
            tv_comment_num.setText(bean.getCommentSum() + " 评论");
            tv_read_num.setText(bean.getClickSum() + " 阅读");
            tv_content.setText(bean.getContentText());
            tv_title.setText(bean.getTopicTitle());
            tv_name.setText(bean.getCreatorFullName());

            // Takes the text before the first space and splits it on "-"; with exactly three
            // parts, the third is shown as the day and the second as the month with "月" appended,
            // otherwise both stay unset.
            if (!StringUtil.isEmpty(bean.getCreatedDate())) {
                String[] dates = bean.getCreatedDate().split(" ");
                if (dates != null && dates.length > 0) {
                    String[] times = dates[0].split("-");
                    if (times != null && times.length == 3) {
                        tv_day.setText(times[2]);
                        tv_month.setText(times[1] + "月");
                    }
                }
            }

            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bean is final per iteration, so each row's listener records its own topic
                    // id.
                    id = bean.getId();
                    showTip();
                }
            });


            // The image grid is filled only when the topic has at least one image path.
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                addImage(recyclerView, bean.getImages());
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TopicDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the topic id under the key "id".
                    bundle.putString("id", bean.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);
        }

    }

    /**
     * Wraps the image paths as LocalMedia items and shows them in a grid whose column count comes
     * from Constants.spanCount; tapping an item opens a full-screen preview starting at that
     * position.
     */
    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        if (stringArrayList != null && stringArrayList.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();

            for (int i = 0; i < stringArrayList.size(); i++) {
                // Only the path is meaningful; the numeric fields are 0 and the last argument is
                // an empty string.
                localMediaArrayList.add(new LocalMedia(stringArrayList.get(i), 0L, 0, ""));
            }

            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(manager);
            GridAdapter adapter = new GridAdapter(context, "");
            adapter.setList(localMediaArrayList);
            // The select limit equals the image count, so the grid holds exactly these images.
            adapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, View v) {
                    // 查看大图
                    if (stringArrayList.size() > 0) {
                        // Casts context to Activity, so the presenter must be built with an
                        // Activity context for previews to work.
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(position, localMediaArrayList);
                    }
                }
            });
        }
    }

    // 提示
    private void showTip() {
        // Reuses an existing dialog; both button listeners null it out after cancelling it.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "是否确定删除", "取消", "确定", cancelClickListener, okClickListener);
        }
        showDialog(dialog);
    }


    /**
     * Calling show only when the dialog is not already showing avoids showing it twice on repeated
     * taps.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
