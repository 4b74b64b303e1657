/*
 * Fetches one repair form by id through a POST request and fills its detail screen: the parsed
 * bean goes to the view, while this presenter builds the attachment area and the processing log
 * itself. onCall reads the "form" object from the JSON response, maps it with Gson to
 * MyRepairRecodeDetailBean, then calls initData. initData splits attachments by file extension:
 * voice clips and videos become icons in llt_repair_img, images go into a grid RecyclerView that
 * opens a full-screen preview, and each log entry becomes a timeline row in ll_deal_recode.
 * Attachment icons read their file path from the clicked view's tag, and the first log row can
 * link to the evaluation screen depending on the form status.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.view.ShowRepairImgHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayPopwin;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.EvaluateActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IMyRepairRecodeDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.FormAttachmentBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyRepairRecodeDetailBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.RepairProgressBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IMyRepairRecodeDetailPresenter;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRepairRecodeDetailPresenter extends BasePresenterCompl implements IMyRepairRecodeDetailPresenter {

    /**
     * Used to inflate rows, create ImageViews and start activities; addImage also casts it to
     * Activity for the picture preview, so it must be an Activity there.
     */
    private Context context;
    private IMyRepairRecodeDetailView iMyRepairRecodeDetailView;
    /**
     * The id 1000 matches the getParameter call in loadData and the id checked in onCall.
     */
    @HttpRespon
    @Id(1000)
    @Filter({MJFilter.class})
    @Method(AppBaseConfig.Method.POST)
    private String url_data = "/maintainApp/formDetail";
    /**
     * Created once in the constructor and reused to build every voice and video icon.
     */
    private ShowRepairImgHandle showRepairImgHandle;
    private LinearLayout llt_repair_img;
    private LinearLayout ll_deal_recode;
    RecyclerView recyclerView;
    /**
     * Holds the popup opened by ivw_voic_onClick so the next tap can dismiss it before opening
     * another.
     */
    private VoicePlayPopwin voicePlayPopwin;


    public MyRepairRecodeDetailPresenter(IMyRepairRecodeDetailView iMyRepairRecodeDetailView, Context context,
                                         LinearLayout llt_repair_img, LinearLayout ll_deal_recode, RecyclerView recyclerView) {
        this.iMyRepairRecodeDetailView = iMyRepairRecodeDetailView;
        this.context = context;
        this.ll_deal_recode = ll_deal_recode;
        this.llt_repair_img = llt_repair_img;
        this.recyclerView = recyclerView;
        showRepairImgHandle = new ShowRepairImgHandle(context);
    }

    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int i) {

    }

    @Override
    public void loadData(String formId) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // The form id is sent as a body parameter named formId.
        parameter.addBodyParameter("formId", formId);
        //发起请求
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if (onCall.getId() == 1000) {
            String json_str = (String) onCall.getBean();
            try {
                // optJSONObject returns null when the response has no "form" object; the following
                // toString then throws, the catch below absorbs it, and nothing on screen changes.
                JSONObject json_obj = new JSONObject(json_str).optJSONObject("form");
                Gson gson = new Gson();
                MyRepairRecodeDetailBean bean = gson.fromJson(json_obj.toString(), MyRepairRecodeDetailBean.class);
                if(bean != null) {
                    // The view gets the bean first; initData then builds the attachment icons,
                    // image grid and log rows from the same bean.
                    iMyRepairRecodeDetailView.updateData(bean);
                    initData(bean);
                }
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onFalue(int key, ErrorBean bean) {
        super.onFalue(key, bean);
        // Every failure with a non-null bean shows its message.
        if(bean != null)
            iMyRepairRecodeDetailView.showErroeMsg(bean.getErrorMessage());
    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyRepairRecodeDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iMyRepairRecodeDetailView.onRequestEnd();
    }

    private void initData(final MyRepairRecodeDetailBean bean){
        if(bean != null){
            initMedia(bean.getFormAttachment());
            // The log section is shown only when there is at least one entry; a null or empty log
            // hides it.
            if(bean.getArrayLog() != null && bean.getArrayLog().size() > 0){
                initProgress(bean);
                ll_deal_recode.setVisibility(View.VISIBLE);
            }else {
                ll_deal_recode.setVisibility(View.GONE);
            }
        }
    }

    private void initProgress(final MyRepairRecodeDetailBean bean){
        // Clearing first keeps a repeated load from duplicating log rows.
        ll_deal_recode.removeAllViews();
        for(int j = 0; j < bean.getArrayLog().size(); j ++){
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_deal_recode,null);
            View view1 = convertView.findViewById(R.id.view1);
            View view2 = convertView.findViewById(R.id.view2);
            ImageView iv_dot = convertView.findViewById(R.id.iv_dot);
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            TextView tv_time = convertView.findViewById(R.id.tv_time);
            TextView tv_evaluate = convertView.findViewById(R.id.tv_evaluate);
            RepairProgressBean progressBean = bean.getArrayLog().get(j);
            tv_title.setText(progressBean.getOper());
            tv_time.setText(progressBean.getOperDate());
            // The first entry is the top of the timeline: its upper connector is INVISIBLE, so it
            // keeps its space, and it gets a distinct dot icon.
            if(j == 0){
                // The evaluate link appears only on the first row and only when the form status
                // equals the literal compared here.
                if("已验收".equals(bean.getFormStatus())){
                    tv_evaluate.setVisibility(View.VISIBLE);
                    tv_evaluate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, EvaluateActivity.class);
                            Bundle bundle = new Bundle();
                            // The evaluation screen receives the form id under the extra key "id".
                            bundle.putString("id", bean.getId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
                view1.setVisibility(View.INVISIBLE);
                iv_dot.setImageResource(R.drawable.repairs_ico_schedule);
            }
            // The last entry drops its lower connector; a single entry is both first and last, so
            // both connectors go.
            if(j == bean.getArrayLog().size()-1){
                view2.setVisibility(View.GONE);
            }
            ll_deal_recode.addView(convertView);
        }
    }

    private void initMedia(ArrayList<FormAttachmentBean> filePaths){
        try{
            if(filePaths != null && filePaths.size() > 0){
                ArrayList<String> imageList = new ArrayList<>();
                List<FormAttachmentBean> videoList = new ArrayList<>();
                List<FormAttachmentBean> voiceList = new ArrayList<>();
                for(int i = 0; i < filePaths.size(); i ++){
                    // Checks use contains rather than a suffix test and run in order, so a path
                    // holding both ".jpg" and ".mp4" counts as an image, while a path matching
                    // none of the extensions is ignored. Example: "x/a.amr" fails the image and
                    // video checks and lands in voiceList.
                    if(filePaths.get(i).getFilePath().contains(".png") || filePaths.get(i).getFilePath().contains(".jpg")) {
                        // Image paths are passed through PicassoHelper.imgPath, while video and
                        // voice entries keep the bean with its raw path.
                        imageList.add(PicassoHelper.imgPath(filePaths.get(i).getFilePath()));
                    }else if(filePaths.get(i).getFilePath().contains(".mp4")){
                        videoList.add(filePaths.get(i));
                    }else if(filePaths.get(i).getFilePath().contains(".mp3") || filePaths.get(i).getFilePath().contains(".amr") || filePaths.get(i).getFilePath().contains(".wav")){
                        voiceList.add(filePaths.get(i));
                    }
                }
                // Voice and video both go into llt_repair_img, voice first. That container is
                // cleared here and made visible, but is never hidden in this class.
                llt_repair_img.removeAllViews();
                if(voiceList.size() > 0) {
                    llt_repair_img.setVisibility(View.VISIBLE);
                    initVoice(voiceList, llt_repair_img);
                }
                if(videoList.size() > 0) {
                    llt_repair_img.setVisibility(View.VISIBLE);
                    initVideo(videoList, llt_repair_img);
                }
                // An empty image list hides the grid; with images, addImage fills it.
                if(imageList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    addImage(recyclerView, imageList);
                }else {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){

        }
    }

    private void initVideo(List<FormAttachmentBean> filePaths, LinearLayout llt_repair_img){
        for(FormAttachmentBean bean : filePaths) {
            String filePath = bean.getFilePath();
            ImageView imageView = new ImageView(context);
            // initImg returns the ImageView that is used from here on, so its result is assigned
            // back; only the placeholder drawable differs from the voice icons.
            imageView = showRepairImgHandle.initImg(imageView, filePath, R.drawable.ico_rep_video_detail);
            imageView.setOnClickListener(ivw_video_onClick);
            llt_repair_img.addView(imageView);
        }
    }

    private View.OnClickListener ivw_video_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The path comes from the icon's tag and reaches VideoPlayerActivity under the extra
            // key "path".
            String filePath = (String) v.getTag();
            context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path",filePath));
        }
    };

    private void initVoice(List<FormAttachmentBean> filePaths, LinearLayout llt_repair_img){
        for(FormAttachmentBean bean : filePaths) {
            String filePath = bean.getFilePath();
            ImageView imageView = new ImageView(context);
            imageView = showRepairImgHandle.initImg(imageView, filePath, R.drawable.ico_rep_voice_detail);
            // Each voice icon gets its own listener that forwards the tapped view to playVoice.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playVoice(view);
                }
            });
            llt_repair_img.addView(imageView);
        }
    }

    private View.OnClickListener ivw_voic_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any earlier popup is dismissed and dropped before a new one opens, so this listener
            // keeps at most one popup open.
            String filePath = (String) v.getTag();
            if(voicePlayPopwin != null) {
                voicePlayPopwin.dismiss();
                voicePlayPopwin = null;
            }
            voicePlayPopwin = new VoicePlayPopwin(context, v);
            voicePlayPopwin.showPopwin(filePath);
        }
    };

    /**
     * Each tap makes a new VoicePlayNoProgressHandle for the tag's path; this method keeps no
     * reference to it.
     */
    private void playVoice(View view) {
        String filePath = (String) view.getTag();
        VoicePlayNoProgressHandle handle = new VoicePlayNoProgressHandle();
        handle.playUrl(filePath);
    }

    /**
     * Each URL is wrapped in a LocalMedia so one list feeds both the grid adapter and the
     * PictureSelector preview. A null or empty list leaves the RecyclerView as it was.
     */
    public void addImage(RecyclerView recyclerView, final ArrayList<String> stringArrayList) {
        if(stringArrayList != null && stringArrayList.size() > 0) {
            final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
            for(int i = 0; i < stringArrayList.size(); i ++){
                localMediaArrayList.add(new LocalMedia(stringArrayList.get(i), 0, 0, ""));
            }
            // The grid uses Constants.spanCount columns in vertical orientation, not reversed.
            FullyGridLayoutManager manager = new FullyGridLayoutManager(context, Constants.spanCount, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            GridAdapter adapter = new GridAdapter(context, "");
            adapter.setList(localMediaArrayList);
            adapter.setSelectMax(localMediaArrayList.size());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (stringArrayList.size() > 0) {
                        // The preview opens at the tapped cell's position within the same
                        // LocalMedia list the grid shows, using the context cast to Activity.
                        PictureSelector.create((Activity) context)
                                .themeStyle(R.style.picture_default_style)
                                .openExternalPreview(position, localMediaArrayList);
                    }
                }
            });
        }
    }
}
