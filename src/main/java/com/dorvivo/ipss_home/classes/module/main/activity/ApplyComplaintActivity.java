/*
 * Screen where a resident files a complaint by choosing one of their houses, entering name, phone
 * and text, and attaching up to four compressed images, one voice clip and one video before a
 * presenter uploads them. Name and phone are prefilled from a JSON string in shared preferences.
 * The house list arrives in updateData after the presenter loads it for the community id. Results
 * from the house picker, the media picker and the recording screen come back through
 * onActivityResult and set the fields that commit_apply reads later. A detector checks microphone
 * access and reports through isPermit, which builds the voice recorder handle; initEvent uses that
 * detector, so initPresenterComple must already have created it.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridImageAdapter;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.RecordAudioPermissionDetect;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SystemVersionUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.Utility;
import com.dorvivo.ipss_home.classes.genneral.utils.VideoHandlerUtils;
import com.dorvivo.ipss_home.classes.genneral.view.FixGridLayout;
import com.dorvivo.ipss_home.classes.genneral.view.VoicePlayNoProgressHandle;
import com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording.AudioRecoderUtils;
import com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording.VoicRecordHandle;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyComplaintView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplyComplaintPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyComplaintPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyComplaintRecodeActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.VideoPlayerActivity;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_apply_complaint)
@Head(R.layout.activity_head)
public class ApplyComplaintActivity extends BaseActivity implements IApplyComplaintView ,RecordAudioPermissionDetect.OnPermitRecordListener {
    /**
     * Holds the images chosen in the picker, in adapter position order. onActivityResult replaces
     * the whole list, so the adapter is handed the new list there.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set in onCreate and shared by the gallery picker and the full-screen preview.
     */
    private int themeId;
    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    private IApplyComplaintPresenter iApplyComplaintPresenter;
    /**
     * Display entries rebuilt by updateData and sent as a Serializable extra to
     * HouseSelectActivity.
     */
    private List<HouseBean>house_list=new ArrayList<>();
    /**
     * The current choice, read by commit_apply. The index is sent to the picker so it can mark the
     * current house, and it is reset to 0 on every reload.
     */
    private HouseBean select_houseBean;
    private int house_select_index;
    private ArrayList<String> imgPaths=new ArrayList<>();

    /**
     * These stay null until something is recorded and become an empty string once the tile is
     * deleted. Both are passed to commitApply exactly as they are.
     */
    private String voicPath;
    private String videoPath;

    private AudioRecoderUtils mAudioRecoderUtils;
    private RecordAudioPermissionDetect mRecordAudioPermissionDetect;
    /**
     * Stays true until the detector reports otherwise through isPermit. While it is false, tapping
     * or long-pressing the voice button starts a new check.
     */
    private boolean isOpenAudioPermission=true;

    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;

    @Id(R.id.tv_room)
    private TextView tv_room;

    /**
     * Remains null when no community info is stored, and is then passed to loadHouseData as null.
     */
    private String cid;
    /**
     * Remembered from the last tip dialog so the OK button knows whether to leave for the record
     * list.
     */
    private boolean isSuccess;

    /**
     * Used both as the adapter's cap and as the picker's maximum.
     */
    private int maxSelectNum=4;
    private int chooseMode=PictureMimeType.ofImage();

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;

    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_content)
    private EditText edt_content;

    @Id(R.id.ll_add_voice)
    private FixGridLayout ll_add_voice;
    @Id(R.id.ll_add_video)
    private FixGridLayout ll_add_video;

    @Click
    @Id(R.id.iv_voice)
    private ImageView  iv_voice;
    @Click
    @Id(R.id.iv_video)
    private ImageView iv_video;

    private VoicRecordHandle voicRecordHandle;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Click
    @Id(R.id.id_over)
    private TextView id_over;

    /**
     * The house picker replies with RESULT_CODE and RecodeActivity replies with VIDEO_RESULT_CODE.
     * onActivityResult matches these pairs directly, not RESULT_OK. The permission request code
     * 1004 is a separate channel handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE=1001;
    private static final int RESULT_CODE=1002;
    private static final int VIDEO_REQUEST_CODE=1003;
    private static final int VIDEO_RESULT_CODE=1004;

    /**
     * Runtime permissions needed to record voice. VIDEO adds the camera.
     */
    static final String [] VOICE={
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    static final String [] VIDEO={
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // recyclerView is used right after this call, so the annotated view fields must already be
        // bound by then.
        super.onCreate(savedInstanceState);
        themeId = R.style.picture_default_style;
        // Thumbnails are laid out in three vertical columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter shows an add tile that opens the gallery through onAddPicClickListener.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position comes from the adapter and indexes selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The mime string is mapped to a media kind. Only kind 1 opens the external
                    // preview; any other kind is ignored.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ApplyComplaintActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void initView() {

        // Focus goes to the room row through the helper at the end of the class, which first makes
        // the row focusable in touch mode.
        this.requestFocus(ll_room);
        // Voice and video tiles use fixed 65dp cells.
        ll_add_video.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_video.setmCellWidth(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellWidth(ScreenUtils.dp2px(65));
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("我要投诉");
        // The praise entry is hidden, though its text and click case stay in place.
        id_over.setVisibility(View.GONE);
        id_over.setText("表扬");
        initSmallVideo(this);
        // Starts the permission check and sets up the long-press recorder; this relies on the
        // detector built in initPresenterComple.
        initEvent();
    }

    @Override
    public void initPresenterComple() {
        // Gson returns null for a missing or empty string, and in that case prefill is skipped.
        // Each part is filled only if present.
        String validateStr= SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences,"validateCommunityString");
        Type type=new TypeToken<ValidatePersonInfo>(){}.getType();
        ValidatePersonInfo validatePersonInfo=new Gson().fromJson(validateStr,type);
        if(validatePersonInfo!=null){
            if(validatePersonInfo.getNameJson()!=null)
                edt_name.setText(validatePersonInfo.getNameJson().getName());
            if(validatePersonInfo.getPhoneJson()!=null)
                edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());

        }
        CommunityBean mCommunityBean = loadCommunityInfo();
        if (mCommunityBean != null)
            this.cid = mCommunityBean.getId();
        // The presenter loads houses for cid and reports back through updateData, or through
        // showErroeMsg or showTipDialog.
        iApplyComplaintPresenter=new ApplyComplaintPresenter(this,this);
        iApplyComplaintPresenter.loadHouseData(cid);
        // Built here and used by initEvent, takeVideo, isPermit, onPause and the permission
        // callback.
        mRecordAudioPermissionDetect=new RecordAudioPermissionDetect(this,this);
    }

    private void initEvent() {
        // The result of this check arrives in isPermit, which creates the recorder handle when
        // access is granted.
        mRecordAudioPermissionDetect.startCheckRecordPermission();
        mAudioRecoderUtils=new AudioRecoderUtils(this);
        // A long press either restarts the permission check or, once access is known, creates the
        // recorder handle the first time. It returns false so the long press is not consumed.
        iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(!isOpenAudioPermission){
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                }else if(voicRecordHandle==null){
                    voicRecordHandle=new VoicRecordHandle(ApplyComplaintActivity.this,iv_voice);
                    voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                }
                return false;
            }
        });

    }


    private void takeVideo() {
        // Apps targeting below 23 and devices below API 21 record directly through
        // VideoHandlerUtils with the arguments 1 and 10. Otherwise the camera screen opens only
        // when every VIDEO permission is granted; if any is missing, only those are requested, and
        // the user taps again afterwards.
        if(mRecordAudioPermissionDetect.getTargetVersion()<23||Build.VERSION.SDK_INT<21){
            VideoHandlerUtils.getInstance().recordVideo(this, 1, 10);
        }else{
            if(hasPersimmions(VIDEO)){
                Intent intent=new Intent(this, RecodeActivity.class);
                startActivityForResult(intent,VIDEO_REQUEST_CODE);
            }else{
                getPersimmions(VIDEO);
            }
        }
    }

    /**
     * Configures JianXiCamera's cache folder as the app root path plus "/mabeijianxi/", and only
     * when the version check passes. On ZTE devices whose root folder does not exist, "/sdcard/"
     * in the path is swapped for "/sdcard-ext/". For example, "/sdcard/app" becomes
     * "/sdcard-ext/app/mabeijianxi/".
     */
    public static void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        if(SystemVersionUtils.checkSystemVersion(MApplication.mContext)) {

            String mPath = Utility.rootPath(MApplication.mContext);
            File dcim = new File(mPath);
            if (DeviceUtils.isZte()) {
                if (dcim.exists()) {
                    JianXiCamera.setVideoCachePath(dcim + "/mabeijianxi/");
                } else {
                    JianXiCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/mabeijianxi/");
                }
            } else {
                JianXiCamera.setVideoCachePath(dcim + "/mabeijianxi/");
            }
            // 初始化拍摄
            JianXiCamera.initialize(false, null);
        }
    }


    @Override
    public void onLick(View view) {

        switch (view.getId()){
            case R.id.bt_submit:
                // Submit is disabled to block repeat taps. showTipDialog, showErroeMsg and the
                // dialog's OK button enable it again, so every validation failure path restores
                // it.
                bt_submit.setEnabled(false);
                commit_apply();
                break;
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.iv_voice:
                // A tap only re-checks permission; recording itself runs through the
                // VoicRecordHandle attached to this button.
                if(!isOpenAudioPermission)
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                break;
            case R.id.iv_video:
                takeVideo();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                // Opens the praise screen and closes this one.
                startActivityDefault(PraiseActivity.class,null);
                finish();
                break;

        }
    }

    private void commit_apply() {
        String name=edt_name.getText().toString();
        String phone=edt_phone.getText().toString();
        String content=edt_content.getText().toString();
        // Checks run in a fixed order: house, house id, name, phone present, phone format,
        // content. The first failure shows a tip and stops.
        if(select_houseBean==null){
            showTipDialog("请选择房间号",false);
            return;
        }
        String house_id=select_houseBean.getId();
        if(StringUtil.isEmpty(house_id)){
            showTipDialog("请选择房间号",false);
            return;
        }

        if(StringUtil.isEmpty(name)){
            showTipDialog("请填写投诉人姓名",false);
            return;
        }
        if(StringUtil.isEmpty(phone)){
            showTipDialog("请填写联系方式",false);
            return;
        }

        // The mobile number rule lives in StringUtil.checkMobileNumber.
        if(!StringUtil.checkMobileNumber(phone)){
            showTipDialog("请填写正确手机号码",false);
            return;
        }

        if(StringUtil.isEmpty(content)){
            showTipDialog("请填写投诉内容",false);
            return;
        }

        // Uses each item's compressed file, which exists because the picker is opened with
        // compress(true).
        List<File> updateBitmaps=new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
        }
        // voicPath and videoPath may be null or empty here when nothing was recorded or the tile
        // was deleted.
        iApplyComplaintPresenter.commitApply(house_id,name,phone,content,voicPath,videoPath,updateBitmaps);

    }

    private void  switchHouse(){
        // Sends the list and current index, and the choice returns under REQUEST_CODE and
        // RESULT_CODE. With no houses loaded, only a toast is shown.
        if(house_list!=null&&house_list.size()>0){
            Intent intent=new Intent(this, HouseSelectActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable("house_list", (Serializable) house_list);
            bundle.putInt("select_index", house_select_index);
            intent.putExtras(bundle);
            startActivityForResult(intent,REQUEST_CODE);
        }else{
            ToastUtil.show(this, "房间暂无数据");
        }

    }

    @Override
    public void updateData(ArrayList<HouseInfoBean> house_list) {
        // Clears the list before rebuilding so repeated loads do not add duplicates.
        this.house_list.clear();
        for (HouseInfoBean bean:house_list){
            // The display name joins the community, building and house names with no separator;
            // "Park", "B2" and "301" give "ParkB2301". The id is the house's own id.
            String name=bean.getCommunity().getName()+bean.getBuilding().getName()+bean.getHouse().getName();
            String id=bean.getHouse().getId();
            HouseBean houseBean=new HouseBean();
            houseBean.setHouseName(name);
            houseBean.setId(id);
            this.house_list.add(houseBean);
        }
        // Selects the first house by default. get(0) needs at least one entry; an empty list
        // throws IndexOutOfBoundsException.
        select_houseBean=this.house_list.get(0);
        house_select_index=0;
        tv_room.setText(select_houseBean.getHouseName());

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the media picker result checks RESULT_OK. The other two branches compare their
        // custom result codes on their own.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia  media:selectList ) {
                        Log.i("图片-----》", media.getPath());
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
        if(requestCode==REQUEST_CODE&&resultCode==RESULT_CODE){
            // The picker returns the chosen bean and its index, with the index defaulting to 0.
            select_houseBean=(HouseBean)data.getSerializableExtra("house");
            house_select_index=data.getIntExtra("select_index",0);
            tv_room.setText(select_houseBean.getHouseName());
        }
        if(requestCode==VIDEO_REQUEST_CODE&&resultCode==VIDEO_RESULT_CODE){
             // Only one video is kept: any old tile is removed and the record button is hidden
             // until the new tile is deleted.
             videoPath=data.getStringExtra("videoPath");
             ll_add_video.removeAllViews();
             ll_add_video.addView(initVocieImg(1));
             iv_video.setVisibility(View.GONE);

        }
    }




    private void initPersimmions() {
       // Asks for any missing VOICE permissions. When all are granted, it asks the audio recorder
       // to probe access, and an IOException from that probe is only logged.
       if(!hasPersimmions(VOICE)){
           getPersimmions(VOICE);
       }else{
           try {
               mAudioRecoderUtils.isHasPermission();
           } catch (IOException e) {
               e.printStackTrace();
           }
       }

    }


    private void playVoice(){
        // A new player is created on every tap to play the stored clip.
        VoicePlayNoProgressHandle handle=new VoicePlayNoProgressHandle();
        handle.playUrl(voicPath);
    }

    private void  playVideo(){
        // Does nothing when no video path is stored.
        if(!StringUtil.isEmpty(videoPath)){
            this.startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("path",videoPath));
        }
    }

    /**
     * Builds an attachment tile where index 0 means voice and index 1 means video. A tap plays the
     * item. Delete clears its path to "", removes this tile, which is why view is final, and shows
     * the record button again.
     */
    private View initVocieImg(final int index) {
        final View view= LayoutInflater.from(this).inflate(R.layout.multiimgselect_item_show_img,null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivw_photo=(ImageView)view.findViewById(R.id.ivw_photo);
        ImageView ivw_del=(ImageView)view.findViewById(R.id.ivw_del);
        if(index==1)
            ivw_photo.setImageResource(R.drawable.ico_rep_video);
        else
            ivw_photo.setImageResource(R.drawable.complain_icon_record);
        ivw_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(index==0)
                    playVoice();
                if(index==1)
                    playVideo();
            }
        });
        ivw_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(index==0) {
                    voicPath="";
                    ll_add_voice.removeView(view);
                    iv_voice.setVisibility(View.VISIBLE);
                }
                if(index==1) {
                    videoPath="";
                    ll_add_video.removeView(view);
                    iv_video.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    @Override
    public void showErroeMsg(String err) {
        // A failed request lets the user submit again.
        bt_submit.setEnabled(true);
        ToastUtil.show(this,err);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart() {
        // A progress dialog is shown from request start until onRequestEnd cancels it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }


    private  Dialog dialog;
    @Override
    public void showTipDialog(String logStr, boolean isSuccess) {
        bt_submit.setEnabled(true);
        // Read by cancelClickListener: when true, OK opens the complaint records and closes this
        // screen.
        this.isSuccess = isSuccess;
        // The dialog is built with the first message and reused while the field holds it. The OK
        // listener nulls it, so the next tip gets a new dialog with its own text.
        if (dialog == null) {
            dialog = DialogUtil.showDialog(this, "温馨提示", logStr, "确定", cancelClickListener);
        }
        this.showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Shows the dialog only when it is not already visible, which avoids stacking repeated
        // calls.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void isPermit(boolean flag) {
        // On denial, a runtime request is made when both the target and device SDK are 23 or
        // higher; otherwise a help dialog is shown. On grant, a fresh recorder handle replaces any
        // earlier one.
        this.isOpenAudioPermission=flag;
        if(!flag){
            if(mRecordAudioPermissionDetect.getTargetVersion()>=23&&Build.VERSION.SDK_INT>=23)
                initPersimmions();
            else
                mRecordAudioPermissionDetect.showMissingPermissionDialog(ApplyComplaintActivity.this,R.string.permission_string_help_text);
        }else{
            voicRecordHandle=new VoicRecordHandle(this,iv_voice);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener=new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            // Opens the gallery for images only, multiple selection, 1 to 4 items, with the camera
            // allowed and compression on. It is seeded with selectList so earlier picks stay
            // checked. The result arrives in onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(ApplyComplaintActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .hideBottomControls(true)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .cropCompressQuality(90)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private VoicRecordHandle.OnRecordListener onVoicRecordListener=new VoicRecordHandle.OnRecordListener() {
        @Override
        public void onRecord(String path) {
            // Stores the recorded file, replaces any earlier voice tile and hides the record
            // button until that tile is deleted.
            voicPath=path;
            ll_add_voice.removeAllViews();
            ll_add_voice.addView(initVocieImg(0));
            iv_voice.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the detector's checking while paused. A later tap or long press starts a new
        // check.
        mRecordAudioPermissionDetect.stopCheck();
    }

    public boolean hasPersimmions(String[]persimmions){
        // 系统sdk>=23才可以动态申请权限
        if (Build.VERSION.SDK_INT>=23) {
            for (int i = 0; i < persimmions.length; i++) {
                int rc = checkSelfPermission(persimmions[i]);
                if (rc != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }

            }
        }
        return true;

    }


    public void getPersimmions(String[] persimmion){
        if (Build.VERSION.SDK_INT>=23) {
            // Requests only the permissions not yet granted, under code 1004. Nothing is requested
            // when all are granted or below API 23.
            ArrayList<String>permissions=new ArrayList<>();
            for (int i = 0; i < persimmion.length; i++) {
                int rc = checkSelfPermission(persimmion[i]);
                if (rc != PackageManager.PERMISSION_GRANTED) {
                    // 如果未授予，则要申请权限
                    permissions.add(persimmion[i]);
                }

            }
            if (permissions.size()>0){
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1004);
            }
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==1004){
            // Only the first entry of grantResults is examined.
            boolean albumAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(!albumAccepted)
                ToastUtil.show(this,"请开启应用录音权限");
            else{
                // Builds the recorder handle only after the detector confirms every VOICE
                // permission.
                if(!mRecordAudioPermissionDetect.lacksPermission(VOICE)){
                    voicRecordHandle=new VoicRecordHandle(this,iv_voice);
                    voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                }
            }
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nulling the dialog makes the next showTipDialog build a new one with its own
            // message.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            bt_submit.setEnabled(true);
            if (isSuccess) {
                getToActivity(MyComplaintRecodeActivity.class, null);
                finish();
            }
        }
    };



    /**
     * Makes the view focusable in touch mode first, since requestFocus does not move focus to a
     * view that is not focusable; null is ignored.
     */
    public void requestFocus(View view){
        if(view!=null){
        view.setFocusable(true); view.setFocusableInTouchMode(true); view.requestFocus();
    }
    }


}
