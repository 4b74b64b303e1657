/*
 * Fetches the details of one complaint with a POST request tagged with id 1000 and renders them
 * into the views handed to the constructor. loadData builds and sends the request. The callbacks
 * onBefore and onAfter switch the view's loading state, and onFalue passes on the error message.
 * onCall gives the parsed MyComplainDetailBean first to the view and then to initData. initData
 * fills three parts of the screen: a strip of audio and video thumbnails, a grid of images, and a
 * timeline of processing logs. The context and the three container views are fixed at
 * construction, so each presenter instance serves one screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.ShowRepairImgHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayPopwin;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyComplaintRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ComplainProgress;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyComplainDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodeDetailPresenter;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class MyComplaintRecodeDetailPresenter extends BasePresenterCompl implements IMyComplaintRecodeDetailPresenter {
    private IMyComplaintRecodeDetailView iMyComplaintRecodeDetailView;

    /**
     * The annotations describe the detail request: a POST, filtered by MJFilter, with the response
     * typed as MyComplainDetailBean. The id 1000 must match getParameter(1000, this) in loadData
     * and the id check in onCall, so change all three together.
     */
    @Filter(MJFilter.class)
    @HttpRespon(MyComplainDetailBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/complaintDetail";

    private Context context;

    private LinearLayout ll_deal_recode;
    private LinearLayout llt_repair_img;
    private RecyclerView recyclerView;

    private VoicePlayPopwin voicePlayPopwin;

    public MyComplaintRecodeDetailPresenter(IMyComplaintRecodeDetailView iMyComplaintRecodeDetailView, Context context, LinearLayout llt_repair_img,
                                            LinearLayout ll_deal_recode, RecyclerView recyclerView) {
        this.iMyComplaintRecodeDetailView = iMyComplaintRecodeDetailView;
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.llt_repair_img = llt_repair_img;
        this.recyclerView = recyclerView;
        // initVideo and initVoice use this handle, so it must exist before any response arrives.
        showRepairImgHandle = new ShowRepairImgHandle(context);
    }

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int actionId) {

    }

    @Override
    public void loadData(String complaintId) {
        // The id 1000 ties this parameter to the annotated url_data. Headers are added first, then
        // the single body field complaintId.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("complaintId", complaintId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> beanResponseBean) {
        super.onCall(beanResponseBean);
        // Only responses for request 1000 are handled. A null bean leaves the screen as it was,
        // with no update and no empty state.
        if (beanResponseBean.getId() == 1000) {
            Object obj_bean = beanResponseBean.getBean();
            if (obj_bean != null) {
                MyComplainDetailBean detailBean = (MyComplainDetailBean) obj_bean;
                // The view fills its own fields first, and initData then populates the containers
                // this presenter holds.
                iMyComplaintRecodeDetailView.updateData(detailBean);
                initData(detailBean);
            }
        }
    }


    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);

        // A null ErrorBean shows nothing, though the base class has already handled the failure
        // above.
        if (errorBean == null) return;
        iMyComplaintRecodeDetailView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyComplaintRecodeDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iMyComplaintRecodeDetailView.onRequestEnd();
    }

    /**
     * Media are processed on every call. The log section is hidden when logs are null or empty,
     * and otherwise rebuilt and then shown.
     */
    private void initData(MyComplainDetailBean detailBean) {
        if (detailBean == null) return;
        initMedia(detailBean);

        if (detailBean.getLogs() == null || detailBean.getLogs().size() <= 0) {
            ll_deal_recode.setVisibility(View.GONE);
        } else {
            initProgress(detailBean.getLogs());
            ll_deal_recode.setVisibility(View.VISIBLE);
        }
    }

    private void initProgress(ArrayList<ComplainProgress> logs) {

        // Existing rows are cleared so that a repeated load does not add a second copy of the
        // timeline.
        ll_deal_recode.removeAllViews();
        for (int i = 0; i < logs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_deal_recode, null);
            View view1 = view.findViewById(R.id.view1);
            View view2 = view.findViewById(R.id.view2);
            ImageView iv_dot = (ImageView) view.findViewById(com.luck.picture.lib.R.id.iv_dot);

            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_time = view.findViewById(R.id.tv_time);

            ComplainProgress progress = logs.get(i);
            // The reason is appended only when workReport is not empty. For example, operaContent
            // "Closed" with workReport "Resolved" gives "Closed  原因:Resolved".
            if (!StringUtil.isEmpty(progress.workReport)) {
                tv_title.setText(progress.operaContent + "  原因:" + progress.workReport);
            } else {
                tv_title.setText(progress.operaContent);
            }
            tv_time.setText(progress.workEndTime);

            // view1 and view2 are the connectors above and below each dot. With three logs, index
            // 0 hides view1 (INVISIBLE keeps its space) and uses the distinct dot icon, index 2
            // removes view2, and index 1 keeps both. With a single log only the first branch runs.
            if (i == 0) {
                view1.setVisibility(View.INVISIBLE);
                iv_dot.setImageResource(R.drawable.sug_ico_plan);
            } else if (i == logs.size() - 1) {
                view2.setVisibility(View.GONE);
            }
            ll_deal_recode.addView(view);
        }
    }

    private ShowRepairImgHandle showRepairImgHandle;

    /**
     * Audio thumbnails are added before video ones in the same llt_repair_img strip. That strip is
     * only ever made visible here, never hidden or cleared. The image grid is shown when there are
     * images and hidden otherwise.
     */
    private void initMedia(MyComplainDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }

        if (detailBean.getAudioAttachment() != null && detailBean.getAudioAttachment().size() > 0) {
            llt_repair_img.setVisibility(View.VISIBLE);
            initVoice(detailBean.getAudioAttachment(), llt_repair_img);
        }

        if (detailBean.getVideoAttachment() != null && detailBean.getVideoAttachment().size() > 0) {
            llt_repair_img.setVisibility(View.VISIBLE);
            initVideo(detailBean.getVideoAttachment(), llt_repair_img);
        }

        if (detailBean.getImageAttachment() != null && detailBean.getImageAttachment().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);

            // Only each attachment's file path goes to the grid.
            ArrayList<String> mediaList = new ArrayList<>();
            for (int i = 0; i < detailBean.getImageAttachment().size(); i++) {
                mediaList.add(detailBean.getImageAttachment().get(i).getFilePath());
            }

            addImage(recyclerView, mediaList);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Every video thumbnail shares ivw_video_onClick, which casts the view's tag to a String path.
     * The ImageView that initImg returns must therefore carry its path as its tag.
     */
    private void initVideo(ArrayList<MyComplainDetailBean.VideoAttachment> vList, LinearLayout llt_repair_img) {
        for (MyComplainDetailBean.VideoAttachment videoAttachment : vList) {
            String filePath = videoAttachment.getFilePath();
            ImageView item_iv = new ImageView(context);
            // The view returned by initImg replaces the new one, so the returned view is the one
            // that gets the listener and is added to the strip.
            item_iv = showRepairImgHandle.initImg(item_iv, filePath, R.drawable.ico_rep_video_detail);
            item_iv.setOnClickListener(ivw_video_onClick);
            llt_repair_img.addView(item_iv);
        }
    }

    /**
     * Voice thumbnails work like video ones, but a tap plays the clip in place instead of opening
     * a screen. They depend on the same String tag set on the returned view.
     */
    private void initVoice(ArrayList<MyComplainDetailBean.AudioAttachment> vList, LinearLayout llt_repair_img) {
        for (MyComplainDetailBean.AudioAttachment voiceId : vList) {
            String filePath = voiceId.getFilePath();
            ImageView item_iv = new ImageView(context);
            item_iv = showRepairImgHandle.initImg(item_iv, filePath, R.drawable.ico_rep_voice_detail);
            item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVoice(v);
                }
            });
            llt_repair_img.addView(item_iv);
        }
    }

    private void playVoice(View view) {
        String url = (String) view.getTag();
        // A new player is created for each tap and this class keeps no reference to it, so nothing
        // here stops a clip that is already playing.
        VoicePlayNoProgressHandle handle = new VoicePlayNoProgressHandle();
        handle.playUrl(url);
    }

    private View.OnClickListener ivw_video_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path = (String) v.getTag();
            // The tagged path is passed under the extra key "path".
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", path));
        }
    };


    /**
     * Null or empty input returns early and leaves the grid's visibility as the caller set it.
     * Each path is wrapped in a LocalMedia with zero numbers and an empty string. The grid uses
     * Constants.spanCount columns, and a tap opens an external preview at the tapped position.
     */
    public void addImage(RecyclerView recyView, ArrayList<String> imageList) {
        if (imageList == null || imageList.size() <= 0) {
            return;
        }

        final ArrayList<LocalMedia> selectMedias = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            selectMedias.add(new LocalMedia(imageList.get(i), 0, 0, ""));
        }

        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);
        recyView.setLayoutManager(manager);

        GridAdapter dAdapter = new GridAdapter(context, "");
        dAdapter.setList(selectMedias);
        dAdapter.setSelectMax(selectMedias.size());

        recyView.setAdapter(dAdapter);
        recyView.setVisibility(View.VISIBLE);
        dAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (imageList.size() > 0) {
                    // context is cast to Activity here, so a context that is not an Activity
                    // throws ClassCastException on the first tap.
                    PictureSelector.create((Activity) context).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectMedias);
                }
            }
        });
    }

}
