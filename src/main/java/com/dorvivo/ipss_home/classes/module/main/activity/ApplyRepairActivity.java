/*
 * Builds a property repair request form and submits it through IApplyRepairPresenter. The
 * presenter loads the user's houses into updateData, which preselects the first one. The room and
 * the visit time are then chosen in other activities and come back through onActivityResult, while
 * the repair item comes back through the "sp_maintainId" preference, which initView clears and
 * onResume reads. Up to four photos come from PictureSelector, one voice clip from
 * VoicRecordHandle once audio permission is confirmed, and one video from RecodeActivity or
 * VideoHandlerUtils. commitApply checks the form and hands the collected values to the presenter,
 * which reports back through showTipDialog, showErroeMsg and the request start and end hooks.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IApplyRepairView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.RepairItem;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ApplyRepairPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IApplyRepairPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyRepairRecodeActivity;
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

/**
 * Implements IApplyRepairView for the presenter's callbacks and OnPermitRecordListener so the
 * audio permission check can report its answer through isPermit.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_apply_repair)
public class ApplyRepairActivity extends BaseActivity implements IApplyRepairView, RecordAudioPermissionDetect.OnPermitRecordListener {

    /**
     * Request and result codes for HouseSelectActivity; onActivityResult only accepts a picked
     * house when both codes match.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;

    /**
     * Request and result codes for RecodeActivity; only this pair makes onActivityResult read the
     * "videoPath" extra.
     */
    private static final int VIDEO_REQUEST_CODE = 1003;
    private static final int VIDEO_RESULT_CODE = 1004;
    /*录音权限相关*/
    static final String[] VOICE = new String[]{// 危险权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * VIDEO is the VOICE set plus the camera; takeVideo checks this whole set before opening
     * RecodeActivity, while the voice path checks only VOICE.
     */
    static final String[] VIDEO = new String[]{// 危险权限
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.edt_name)
    private EditText edt_name;

    @Id(R.id.edt_phone)
    private EditText edt_phone;

    @Id(R.id.tv_room)
    private TextView tv_room;

    @Id(R.id.tv_type)
    private TextView tv_type;

    @Id(R.id.edt_content)
    private EditText edt_content;

    @Id(R.id.tv_time)
    private TextView tv_time;

    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;

    @Click
    @Id(R.id.ll_type)
    private LinearLayout ll_type;

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    @Click
    @Id(R.id.iv_voice)
    private ImageView iv_voice;

    @Click
    @Id(R.id.iv_video)
    private ImageView iv_video;

    @Id(R.id.ll_add_voice)
    private FixGridLayout ll_add_voice;

    @Id(R.id.ll_add_video)
    private FixGridLayout ll_add_video;

    @Click
    @Id(R.id.ll_time)
    private LinearLayout ll_time;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    /**
     * Display list rebuilt by updateData and passed whole to HouseSelectActivity.
     */
    private List<HouseBean> house_list = new ArrayList<>();

    /**
     * Currently chosen house; commitApply and selectTime both refuse to go on while it or its id
     * is empty.
     */
    private HouseBean select_houseBean;

    /**
     * Position of select_houseBean in house_list, sent to the house picker so it can mark the
     * current choice.
     */
    private int house_select_index;

    private IApplyRepairPresenter iApplyRepairPresenter;

    /**
     * Path of the single recorded voice clip; set by the record listener and set to an empty
     * string when its thumbnail is deleted.
     */
    private String voicPath;

    /**
     * Community id from loadCommunityInfo; stays null if no community is stored, yet is still
     * passed to loadHouseData, SelectTimeActivity and commitApply.
     */
    private String cid;

    /**
     * Id of the chosen repair item, read from the "sp_maintainId" preference in onResume;
     * submission is blocked while it is empty.
     */
    private String maintainItemId;

    private AudioRecoderUtils mAudioRecoderUtils;

    private VoicRecordHandle voicRecordHandle;

    private RecordAudioPermissionDetect mRecordAudioPermissionDetect;

    private Dialog dialog;

    /**
     * Remembers whether the last tip dialog reported success, so the dialog's confirm button knows
     * whether to leave for the repair record list.
     */
    private boolean isSuccess;

    /**
     * timeId and date describe the slot returned by SelectTimeActivity; both go to commitApply
     * unchecked and stay null if no time was picked.
     */
    private String timeId;

    private String date;


    private ArrayList<String> imgPaths = new ArrayList<>();

    /**
     * Starts true, so a tap made before the permission check reports does not restart the check;
     * isPermit overwrites it.
     */
    boolean isOpenAudioPermission = true;

    /**
     * Path of the single video from RecodeActivity; set to an empty string when its thumbnail is
     * deleted.
     */
    private String videoPath;

    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The gallery picker and the grid adapter share this cap, so both stop at four images.
     */
    private int maxSelectNum = 4;
    private int themeId;
    /**
     * Limits the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up the fixed parts of the form. initEvent at the end uses mRecordAudioPermissionDetect,
     * which is created in initPresenterComple, so that object must already exist.
     */
    @Override
    public void initView() {
        // Gives the room row focus at start, so the initial focus sits on a non-editable row
        // rather than on a text field.
        requestFocus(ll_room);
        // Both attachment rows use fixed 65dp cells for their single thumbnail.
        ll_add_video.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_video.setmCellWidth(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellHeight(ScreenUtils.dp2px(65));
        ll_add_voice.setmCellWidth(ScreenUtils.dp2px(65));
        // Clears any repair item stored earlier, so onResume, which reads this key, starts with no
        // item chosen and maintainItemId empty.
        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_maintainId", "");
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("物业报修");
        initSmallVideo(this);
        initEvent();
    }

    /**
     * Builds the photo grid, pre-fills the reporter's name and phone, resolves the community id,
     * starts loading houses and creates the audio permission detector.
     */
    @Override
    public void initPresenterComple() {

        themeId = R.style.picture_default_style;
        // Three thumbnails per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ApplyRepairActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(ApplyRepairActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the get below; position indexes selectList, and because the field is read
                // at click time it sees any newer list set by onActivityResult. Only the media
                // type returned as 1 opens a preview; any other type is ignored.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ApplyRepairActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

        // Reporter details are stored as JSON under "validateCommunityString"; if the value or its
        // name or phone part is missing, that field stays empty for the user to fill in.
        String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        ValidatePersonInfo validatePersonInfo = new Gson().fromJson(str, validateBeanType);
        if (validatePersonInfo != null) {
            if (validatePersonInfo.getNameJson() != null) {
                edt_name.setText(validatePersonInfo.getNameJson().getName());
            }
            if (validatePersonInfo.getPhoneJson() != null) {
                edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
            }
        }

        // cid stays null when no community is stored, and the house request is still sent with it.
        CommunityBean mCommunityBean = loadCommunityInfo();
        if (mCommunityBean != null) {
            cid = mCommunityBean.getId();
        }
        iApplyRepairPresenter = new ApplyRepairPresenter(this, this);
        iApplyRepairPresenter.loadHouseData(cid);
        // Created here rather than in initView; initEvent, isPermit, takeVideo and onPause all use
        // it.
        mRecordAudioPermissionDetect = new RecordAudioPermissionDetect(this, this);

    }


    /**
     * Starts the audio permission check, whose answer arrives in isPermit, and wires a long press
     * on the voice button to recording.
     */
    private void initEvent() {
        mRecordAudioPermissionDetect.startCheckRecordPermission();
        mAudioRecoderUtils = new AudioRecoderUtils(ApplyRepairActivity.this);
        iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without permission, the long press only re-runs the check; with permission, a
                // recorder handle is made once and reused. Returning false leaves the long press
                // unconsumed, so the view can still deliver its normal click afterwards.
                if (!isOpenAudioPermission) {
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                } else {
                    if (voicRecordHandle == null) {
                        voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }
                }
                return false;
            }
        });
    }


    /**
     * Runs each time the user returns, including from RepairItemActivity, and picks up the item
     * that screen stored under "sp_maintainId". When nothing parses into a RepairItem, the current
     * label and id are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String json = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_maintainId");
        Type repairItemType = new TypeToken<RepairItem>() {
        }.getType();
        RepairItem repairItem = new Gson().fromJson(json.toString(), repairItemType);
        if (repairItem != null) {
            maintainItemId = repairItem.getId();
            // An item without a name still sets maintainItemId but keeps the previous label.
            if (!StringUtil.isEmpty(repairItem.getName())) {
                tv_type.setText(repairItem.getName());
            }
        }
    }



    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Disabled before validating to block double submission. showTipDialog and
                // showErroeMsg both re-enable it, so each failed check and each presenter reply
                // that goes through them restores it.
                bt_submit.setEnabled(false);
                commitApply();
                break;
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.ll_type:
                getToActivity(RepairItemActivity.class, null);
                break;
            case R.id.iv_voice:
                // A plain tap only re-checks permission when it is missing; recording itself runs
                // through the handle made on long press or in isPermit.
                if (!isOpenAudioPermission) {
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                }
                break;
            case R.id.iv_video:
                takeVideo();
                break;
            case R.id.ll_time:
                selectTime();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks, in order, the house, the house id, the name, that a phone is present, the phone
     * format and the repair item, and stops at the first failure. A missing name shows a toast
     * through showErroeMsg while the other failures use the tip dialog. Description, time, voice
     * and video are optional and are sent as they are, possibly null or empty.
     */
    private void commitApply() {
        String apply_name = edt_name.getText().toString();
        String apply_phone = edt_phone.getText().toString();
        String content = edt_content.getText().toString();
        String time = tv_time.getText().toString();
        if (select_houseBean == null) {
            showTipDialog("请选择房间号", false);
            return;
        }
        String house_id = select_houseBean.getId();
        if (StringUtil.isEmpty(house_id)) {
            showTipDialog("请选择房间号", false);
            return;
        }
        if (StringUtil.isEmpty(apply_name)) {
            showErroeMsg("请输入报修人姓名");
            return;
        }
        if (StringUtil.isEmpty(apply_phone)) {
            showTipDialog("请输入报修人联系电话", false);
            return;
        }
        if (!StringUtil.isPhoneNumberValid(apply_phone)) {
            showTipDialog("联系电话不合法", false);
            return;
        }

        if (StringUtil.isEmpty(maintainItemId)) {
            showTipDialog("请选择维修项目", false);
            return;
        }

        // Each chosen photo is sent as its compressed file, which the picker produces because
        // compression is switched on in onAddPicClick.
        List<File> updateBitmaps = new ArrayList<>();
        for (int i=0;i< selectList.size();i++){
            updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
        }
        iApplyRepairPresenter.commitApply(cid, house_id, apply_name, apply_phone, content, "0", voicPath, videoPath, updateBitmaps, maintainItemId, date, timeId);
    }

    /**
     * Time slots depend on the house, so a house must be chosen first. cid and the house id go to
     * SelectTimeActivity, whose reply comes back under request code 111.
     */
    private void selectTime() {
        if (select_houseBean == null || StringUtil.isEmpty(select_houseBean.getId())) {
            showTipDialog("请选择房间号", false);
            return;
        }
        Intent intent = new Intent(this, SelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("houseId", select_houseBean.getId());
        intent.putExtras(bundle);
        startActivityForResult(intent, 111);
    }

    /**
     * Opens the picker only once houses have loaded; the list and current index travel as extras,
     * and the choice comes back with REQUEST_CODE and RESULT_CODE.
     */
    private void switchHouse() {
        if (house_list == null || house_list.size() <= 0) {
            ToastUtil.show(this, "房间暂无数据");
        } else {
            Intent intent = new Intent(this, HouseSelectActivity.class);
            Bundle bundle = new Bundle();
            // The cast works because house_list is an ArrayList; each HouseBean must also be
            // Serializable to go into the bundle.
            bundle.putSerializable("house_list", (Serializable) house_list);
            bundle.putInt("select_index", house_select_index);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Rebuilds house_list from the presenter's data and selects its first entry. Each entry is
     * named by joining the community, building and house names with no separator, e.g. "A" + "B" +
     * "101" gives "AB101". At least one house must be supplied, because element 0 is read
     * unconditionally.
     */
    @Override
    public void updateData(ArrayList<HouseInfoBean> house_list) {
        this.house_list.clear();
        for (HouseInfoBean bean : house_list) {
            String name = bean.getCommunity().getName() + bean.getBuilding().getName() + bean.getHouse().getName();
            String id = bean.getHouse().getId();
            HouseBean houseBean = new HouseBean();
            houseBean.setHouseName(name);
            houseBean.setId(id);
            this.house_list.add(houseBean);
        }
        select_houseBean = this.house_list.get(0);
        house_select_index = 0;
        tv_room.setText(select_houseBean.getHouseName());
    }

    /**
     * Changes only the room label; select_houseBean, which commitApply submits, is left as it was.
     */
    @Override
    public void setHouseData(ValidateBean bean) {
        tv_room.setText(bean.getBuildingName() + bean.getHouseName());
    }

    /**
     * Dispatches on request code, and each branch is checked independently.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The time reply is accepted whenever data is present, whatever the result code. The label
        // shows date and time separated by a space, e.g. "2-1 9:00".
        if (requestCode == 111 && data != null) {
            date = data.getStringExtra("date");
            String time = data.getStringExtra("time");
            timeId = data.getStringExtra("id");
            tv_time.setText(date + " " + time);
        }
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            // This branch reads data without a null check, so HouseSelectActivity must return an
            // Intent whenever it sets RESULT_CODE.
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            house_select_index = data.getIntExtra("select_index", 0);
            if (select_houseBean != null) {
                tv_room.setText(select_houseBean.getHouseName());
            }
        }
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // selectList is replaced rather than updated, so the adapter is handed the new list
            // before refreshing. The add and preview handlers read the field and see the new list
            // too.
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == VIDEO_RESULT_CODE) {
            videoPath = data.getStringExtra("videoPath");
            // Only one video is kept: the row is cleared, a video thumbnail is added, and the
            // record button is hidden until that thumbnail is deleted.
            ll_add_video.removeAllViews();
            ll_add_video.addView(initVocieImg(1));
            iv_video.setVisibility(View.GONE);
        }
    }



    /**
     * When the app targets Android 6.0 or later and the device runs API 21 or above,
     * RecodeActivity opens if all VIDEO permissions are held; otherwise they are requested and the
     * user must tap again. On API 21–22 hasPersimmions returns true, so the recorder opens
     * directly. Other setups record through VideoHandlerUtils instead.
     */
    private void takeVideo() {

        if (mRecordAudioPermissionDetect.getTargetVersion() >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT >= 21) {
            if (hasPersimmions(VIDEO)) {
                Intent intent = new Intent(this, RecodeActivity.class);
                startActivityForResult(intent, VIDEO_REQUEST_CODE);
            } else {
                getPersimmions(VIDEO);
            }
        } else {
            VideoHandlerUtils.getInstance().recordVideo(this, 1, 10);
        }


    }


    /**
     * With VOICE granted, asks the recorder utility to confirm that recording works, and an
     * IOException from that probe is only printed. Otherwise the missing permissions are requested
     * and the answer comes to onRequestPermissionsResult.
     */
    private void initPersimmions() {
        if (hasPersimmions(VOICE)) {
            try {
                mAudioRecoderUtils.isHasPermission();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            getPersimmions(VOICE);
        }
    }

    /**
     * Receives the finished clip's path. The voice row then shows one thumbnail and the record
     * button hides, so at most one clip exists at a time.
     */
    private VoicRecordHandle.OnRecordListener onVoicRecordListener = new VoicRecordHandle.OnRecordListener() {
        @Override
        public void onRecord(String path) {
            voicPath = path;
            ll_add_voice.removeAllViews();
            ll_add_voice.addView(initVocieImg(0));
            iv_voice.setVisibility(View.GONE);
        }
    };


    /**
     * Creates a new player on each tap; it plays whatever voicPath holds.
     */
    private void playVoice() {
        VoicePlayNoProgressHandle handle = new VoicePlayNoProgressHandle();
        handle.playUrl(voicPath);
    }

    /**
     * Does nothing once the video has been deleted and its path emptied.
     */
    private void playVideo() {
        if (!StringUtil.isEmpty(videoPath)) {
            startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("path", videoPath));
        }
    }

    /**
     * Builds the thumbnail for an attachment, where index 0 is the voice clip and 1 is the video.
     * Tapping plays it. The delete icon empties the matching path, removes this view and shows the
     * record button again, so commitApply then sends an empty string for that attachment.
     */
    private View initVocieImg(final int index) {
        final View view = LayoutInflater.from(this).inflate(R.layout.multiimgselect_item_show_img, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ivw_photo = (ImageView) view.findViewById(R.id.ivw_photo);
        ImageView ivw_del = (ImageView) view.findViewById(R.id.ivw_del);
        if (index == 1) {
            ivw_photo.setImageResource(R.drawable.ico_rep_video);
        } else {
            ivw_photo.setImageResource(R.drawable.complain_icon_record);
        }


        ivw_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) {
                    playVoice();
                }
                if (index == 1) {
                    playVideo();
                }
            }
        });
        ivw_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 0) {
                    voicPath = "";
                    ll_add_voice.removeView(view);
                    iv_voice.setVisibility(View.VISIBLE);
                }
                if (index == 1) {
                    videoPath = "";
                    ll_add_video.removeView(view);
                    iv_video.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the audio permission check while the screen is not in the foreground.
        mRecordAudioPermissionDetect.stopCheck();
    }

    /**
     * The presenter also uses this for failures, so submit is re-enabled before the toast.
     */
    @Override
    public void showErroeMsg(String err) {
        bt_submit.setEnabled(true);
        ToastUtil.show(this, err);
    }

    @Override
    public void back() {
        finish();
    }


    /**
     * A progress dialog is shown for the duration of each presenter request; onRequestEnd closes
     * it.
     */
    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * The dialog is built once and reused while it exists, so it shows the message of the call
     * that built it. cancelClickListener clears it after confirm, so the next call builds a dialog
     * with its own message. isSuccess is stored for that confirm handler.
     */
    @Override
    public void showTipDialog(String logStr, boolean isSuccess) {
        bt_submit.setEnabled(true);
        this.isSuccess = isSuccess;
        if (dialog == null) {
            dialog = DialogUtil.showDialog(ApplyRepairActivity.this, "温馨提示", logStr, "确定", cancelClickListener);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Answer from the audio permission check. On denial, runtime permissions are requested when
     * both the app's target and the device are Android 6.0 or later; otherwise a help dialog is
     * shown. On success, a fresh recorder handle replaces any earlier one.
     */
    @Override
    public void isPermit(boolean flag) {
        isOpenAudioPermission = flag;
        if (!flag) {
            // 检测是否在 Android 系统版本大于23的时候。
            // 并且本应用的 targetSDKVersion（>=23）时。使用 权限管理。
            if (mRecordAudioPermissionDetect.getTargetVersion() >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                initPersimmions();
            } else {
                mRecordAudioPermissionDetect.showMissingPermissionDialog(ApplyRepairActivity.this, R.string.permission_string_help_text);
            }
        } else {
            voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }
    }



    /**
     * Confirm button of the tip dialog: closes and forgets the dialog and re-enables submit. After
     * a successful submission it also opens the repair record list and closes this form.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
            bt_submit.setEnabled(true);
            if (isSuccess) {
                getToActivity(MyRepairRecodeActivity.class, null);
                finish();
            }
        }
    };


    /**
     * The add tile opens the gallery. Passing selectList preselects the current photos, and the
     * result arrives in onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(ApplyRepairActivity.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };



    /**
     * Prepares the small-video recorder only when SystemVersionUtils allows it. The cache goes
     * under the app root path plus "/mabeijianxi/", and MApplication.mContext is used to resolve
     * that root.
     */
    public static void initSmallVideo(Context context) {
        if (SystemVersionUtils.checkSystemVersion(MApplication.mContext)) {
            String mPath = Utility.rootPath(MApplication.mContext);
            File dcim = new File(mPath);
            // When DeviceUtils.isZte() is true and the root folder does not exist, "/sdcard/" in
            // the path is rewritten, so "/sdcard/app" becomes "/sdcard-ext/app/mabeijianxi/".
            if (DeviceUtils.isZte()) {
                if (dcim.exists()) {
                    JianXiCamera.setVideoCachePath(dcim + "/mabeijianxi/");
                } else {
                    JianXiCamera
                            .setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/")
                                    + "/mabeijianxi/");
                }
            } else {
                JianXiCamera.setVideoCachePath(dcim + "/mabeijianxi/");
            }

            JianXiCamera
                    .initialize(false, null);
        }

    }


    /**
     * Returns true below Android 6.0, where permissions are granted at install. Otherwise it
     * returns true only if every listed permission is granted, stopping at the first missing one;
     * an empty array gives true.
     */
    public boolean hasPersimmions(String[] persimmions) {
//若系统版本在6.0以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < persimmions.length; i++) {
            int flag = checkSelfPermission(persimmions[i]);
            if (flag != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only the permissions not yet granted, under code 1004. Nothing is asked below
     * Android 6.0 or when all are held, and then no result callback follows.
     */
    public void getPersimmions(String[] persimmion) {
        ArrayList<String> persimmions = new ArrayList<>();
//若系统版本在6.0或以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < persimmion.length; i++) {
                int flag = checkSelfPermission(persimmion[i]);
                if (flag != PackageManager.PERMISSION_GRANTED) {
                    persimmions.add(persimmion[i]);
                }
            }
            if (persimmions.size() > 0) {
                String[] p = new String[persimmions.size()];
                requestPermissions(persimmions.toArray(p), 1004);
            }
        }
    }

    /**
     * Only the first result is examined, which is the first permission getPersimmions found
     * missing; grantResult is true when that one was refused. takeVideo and initPersimmions share
     * code 1004, so a granted video request can also arm voice recording, but only if
     * lacksPermission finds no VOICE permission missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1004) {
            boolean grantResult = false;
            // 请求被中断时结果数组为空，按未授权处理
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                grantResult = true;
            }
            if (grantResult) {
                ToastUtil.show(this,"请开启应用录音权限");
            }else{
                if (!mRecordAudioPermissionDetect.lacksPermission(VOICE)) {
                    voicRecordHandle = new VoicRecordHandle(ApplyRepairActivity.this, iv_voice);
                    voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                }
            }
        }
    }

    /**
     * Returns quietly on null. Focusable-in-touch-mode lets a plain layout take focus on a touch
     * screen.
     */
    public void requestFocus(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
