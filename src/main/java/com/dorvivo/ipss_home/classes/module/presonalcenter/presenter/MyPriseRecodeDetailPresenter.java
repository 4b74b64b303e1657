/*
 * Loads the details of one praise record with a POST keyed by praise id and fills views supplied
 * by the calling screen. loadData builds request 1000 from the annotated url_data field. onCall
 * receives the parsed MyPraiseDetailBean, passes it to the view, then initData builds the media
 * row, the image grid and the handling-log timeline. Audio and video thumbnails go into
 * llt_repair_img, images into recyclerView, and log entries into ll_deal_recode. A media path is
 * made absolute by prefixing AppConfig.baseURL unless it already contains "http". A tapped item is
 * played, previewed or opened in VideoPlayerActivity.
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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyPriseRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ComplainProgress;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyPraiseDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyComplaintRecodeDetailPresenter;
import com.dorvivo.ipss_home.config.AppConfig;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class MyPriseRecodeDetailPresenter extends BasePresenterCompl implements IMyComplaintRecodeDetailPresenter {
    /**
     * getParameter(1000, ...) reads this request definition. The Id must match the 1000 that
     * onCall checks, and the response is parsed into MyPraiseDetailBean.
     */
    @Filter(MJFilter.class)
    @HttpRespon(MyPraiseDetailBean.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/comm/appInterface/praiseDetail";
    /**
     * Builds the audio and video thumbnail ImageViews. The view that initImg returns replaces the
     * one passed in, and the click handlers expect the file path to be the view's tag.
     */
    private ShowRepairImgHandle showRepairImgHandle;

    private IMyPriseRecodeDetailView mIMyPriseRecodeDetailView;
    private LinearLayout llt_repair_img;
    private LinearLayout ll_deal_recode;
    private RecyclerView recyclerView;
    private Context context;


    /**
     * The three layouts belong to the calling screen; this presenter only fills them and changes
     * their visibility.
     */
    public MyPriseRecodeDetailPresenter(IMyPriseRecodeDetailView iMyPriseRecodeDetailView, Context context, LinearLayout llt_repair_img, LinearLayout ll_deal_recode, RecyclerView recyclerView) {
        mIMyPriseRecodeDetailView = iMyPriseRecodeDetailView;
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.llt_repair_img = llt_repair_img;
        this.recyclerView = recyclerView;
        showRepairImgHandle = new ShowRepairImgHandle(context);
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }


    @Override
    public void loadData(String priseId) {
        // Id 1000 selects the url_data definition, and the request headers are added before the
        // praise id is put in the body.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("praiseId", priseId);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Only the detail request is handled here, and a null bean leaves the screen as it was.
        if (onCall.getId() == 1000) {
            MyPraiseDetailBean myPrise = (MyPraiseDetailBean) onCall.getBean();
            if (myPrise != null) {
                mIMyPriseRecodeDetailView.updateData(myPrise);
                initData(myPrise);
            }
        }
    }


    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // The base handling always runs first; the view gets a message only when an ErrorBean is
        // present.
        if (errorBean != null) {
            mIMyPriseRecodeDetailView.showErroeMsg(errorBean.getErrorMessage());
        }

    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Paired with onRequestEnd in onAfter, so the view can show and hide its loading state
        // around each request.
        mIMyPriseRecodeDetailView.onRequestStart();

    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        mIMyPriseRecodeDetailView.onRequestEnd();
    }


    private void initData(MyPraiseDetailBean myPrise) {

        if (myPrise != null) {
            initMedia(myPrise);
            // The log section is shown only when there is at least one entry; a null or empty list
            // hides it.
            if (myPrise.getLogs() != null && myPrise.getLogs().size() > 0) {
                initProgress(myPrise.getLogs());
                ll_deal_recode.setVisibility(View.VISIBLE);
            } else {
                ll_deal_recode.setVisibility(View.GONE);
            }
        }

    }

    private void initProgress(ArrayList<ComplainProgress> logs) {
        // Old entries are cleared first so that loading the same record again doesn't append a
        // second timeline.
        ll_deal_recode.removeAllViews();
        for (int j = 0; j < logs.size(); j++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_price_deal_recode, null);
            View view1 = convertView.findViewById(R.id.view1);
            View view2 = convertView.findViewById(R.id.view2);
            ImageView iv_dot = convertView.findViewById(com.luck.picture.lib.R.id.iv_dot);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            ComplainProgress complainProgress = logs.get(j);
            // A non-empty work report is appended to the operation text after a label; otherwise
            // only the operation text is shown.
            if (!StringUtil.isEmpty(complainProgress.workReport)) {
                tv_title.setText(complainProgress.operaContent + "  原因:" + complainProgress.workReport);
            } else {
                tv_title.setText(complainProgress.operaContent);
            }

            tv_time.setText(complainProgress.workEndTime);


            // The first entry hides the connector above its dot and uses the sug_ico_plan icon,
            // and the last entry hides the connector below its dot. With a single entry only the
            // first branch runs, so its lower connector stays visible.
            if (j == 0) {
                view1.setVisibility(View.INVISIBLE);
                iv_dot.setImageResource(R.drawable.sug_ico_plan);
            } else if (j == logs.size() - 1) {
                view2.setVisibility(View.GONE);
            }
            ll_deal_recode.addView(convertView);
        }
    }

    private void initMedia(MyPraiseDetailBean myPrise) {

        if (myPrise != null) {
            // Audio and video both make llt_repair_img visible, but nothing here hides it or
            // clears its children, so each call adds thumbnails to any already there.
            if (myPrise.getAudioAttachment() != null && myPrise.getAudioAttachment().size() > 0) {
                llt_repair_img.setVisibility(View.VISIBLE);
                initVoice(myPrise.getAudioAttachment(), llt_repair_img);
            }
            if (myPrise.getVideoAttachment() != null && myPrise.getVideoAttachment().size() > 0) {
                llt_repair_img.setVisibility(View.VISIBLE);
                initVideo(myPrise.getVideoAttachment(), llt_repair_img);
            }

            // Only the file paths are collected here; addImage makes them absolute. A null or
            // empty image list hides the grid.
            if (myPrise.getImageAttachment() != null && myPrise.getImageAttachment().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                ArrayList<String> strings = new ArrayList<String>();
                for (int n = 0; n < myPrise.getImageAttachment().size(); n++) {
                    strings.add(myPrise.getImageAttachment().get(n).getFilePath());
                }
                addImage(recyclerView, strings);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * One listener is shared by every video thumbnail. A path without "http" gets baseURL prefixed
     * before it goes to VideoPlayerActivity as the "path" extra, and an empty tag does nothing.
     */
    private View.OnClickListener ivw_video_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String filePath = (String) v.getTag();
            if (!StringUtil.isEmpty(filePath)) {
                if (filePath.contains("http")) {
                    context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", filePath));
                } else {
                    context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", AppConfig.baseURL + filePath));
                }
            }
        }
    };

    /**
     * Thumbnails are appended in list order, each built with the video drawable and the shared
     * video listener.
     */
    private void initVideo(ArrayList<MyPraiseDetailBean.VideoAttachment> videoAttachment, LinearLayout llt_repair_img) {
        for (MyPraiseDetailBean.VideoAttachment bean : videoAttachment) {
            String filePath = bean.getFilePath();
            ImageView imageView = new ImageView(context);
            imageView = showRepairImgHandle.initImg(imageView, filePath, R.drawable.ico_rep_video_detail);
            imageView.setOnClickListener(ivw_video_onClick);
            llt_repair_img.addView(imageView);
        }
    }

    /**
     * Each audio thumbnail gets its own listener, which hands the tapped view to playVoice.
     */
    private void initVoice(ArrayList<MyPraiseDetailBean.AudioAttachment> audioAttachment, LinearLayout llt_repair_img) {
        for (MyPraiseDetailBean.AudioAttachment bean : audioAttachment) {
            String filePath = bean.getFilePath();
            ImageView imageView = new ImageView(context);
            imageView = showRepairImgHandle.initImg(imageView, filePath, R.drawable.ico_rep_voice_detail);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVoice(view);
                }
            });
            llt_repair_img.addView(imageView);
        }
    }

    private void playVoice(View view) {

        String filePath = (String) view.getTag();
        // A new player handle is created on every tap. The path is resolved the same way as for
        // video: a path containing "http" is used as is, and any other path gets baseURL prefixed.
        VoicePlayNoProgressHandle voicePopHandle = new VoicePlayNoProgressHandle();
        if (!StringUtil.isEmpty(filePath)) {
            if (filePath.contains("http")) {
                voicePopHandle.playUrl(filePath);
            } else {
                voicePopHandle.playUrl(AppConfig.baseURL + filePath);
            }
        }
    }

    private VoicePlayPopwin voicePlayPopwin;

    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        if (stringArrayList != null && stringArrayList.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            for (int i = 0; i < stringArrayList.size(); i++) {
                if (!StringUtil.isEmpty(stringArrayList.get(i))) {
                    if (stringArrayList.get(i).contains("http")) {
                        localMediaArrayList.add(new LocalMedia(stringArrayList.get(i), 0, 0, ""));
                    } else {
                        localMediaArrayList.add(new LocalMedia(AppConfig.baseURL + stringArrayList.get(i), 0, 0, ""));
                    }
                }
            }
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context,
                    Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            GridAdapter adapter = new GridAdapter(context, "");
            adapter.setList(localMediaArrayList);
            adapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // The preview needs an Activity, so context must be one; otherwise the cast
                    // throws.
                    if (stringArrayList.size() > 0) {
                        PictureSelector
                                .create((Activity) context)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(position, localMediaArrayList);
                    }
                }
            });
        }
    }


}
