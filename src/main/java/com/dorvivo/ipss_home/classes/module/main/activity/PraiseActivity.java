/*
 * Screen where a resident files a praise report: they pick one of their houses, enter the
 * praiser's name, the praised person's name, a phone number and text, and may attach up to four
 * images, one voice clip and one video. Once the presenter is set up, name and phone are
 * pre-filled from stored JSON and PraisePresenter loads the community's houses into updateData.
 * Pickers and the recorder report back through onActivityResult and the record listener, which
 * fill selectList, voicPath and videoPath. commit_apply validates the form and hands everything to
 * the presenter, whose result returns through showTipDialog or showErroeMsg.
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPraiseView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.PraisePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyPraiseRecodeActivity;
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
 * Activity that implements IPraiseView for PraisePresenter and OnPermitRecordListener for the
 * audio permission probe.
 */
@Layout(R.layout.activity_praise)//我要表扬页面
@Head(R.layout.activity_head)
public class PraiseActivity extends BaseActivity implements IPraiseView,
        RecordAudioPermissionDetect.OnPermitRecordListener {
    /**
     * Created in initPresenterComple. Every call into it (loadHouseData, commitApply) happens only
     * after that point.
     */
    private PraisePresenter iApplyComplaintPresenter;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    /**
     * Created lazily once recording is allowed, in isPermit, the long-click handler or the
     * permission result, and always bound to iv_voice with onVoicRecordListener.
     */
    private VoicRecordHandle voicRecordHandle;

    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_sub_name)
    private EditText edt_sub_name;
    @Id(R.id.edt_content)
    private EditText edt_content;
    @Id(R.id.ll_add_voice)
    private FixGridLayout ll_add_voice;
    @Id(R.id.ll_add_video)
    private FixGridLayout ll_add_video;
    @Click
    @Id(R.id.iv_voice)
    private ImageView iv_voice;
    @Click
    @Id(R.id.iv_video)
    private ImageView iv_video;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    /**
     * Currently chosen house. It is null until updateData or a HouseSelectActivity result sets it,
     * and commit_apply refuses to submit while it is null.
     */
    private HouseBean select_houseBean;
    /**
     * Position of select_houseBean in house_list. It is sent to HouseSelectActivity so the current
     * choice can be shown there.
     */
    private int house_select_index;
    private List<HouseBean> house_list = new ArrayList<HouseBean>();
    /**
     * Remembers the outcome passed to showTipDialog so cancelClickListener knows whether to leave
     * the page after OK is pressed.
     */
    private boolean isSuccess;
    /**
     * Path of the recorded voice clip. It is null before any recording and "" after the user
     * deletes it. Either value is passed on as-is in commitApply.
     */
    private String voicPath;
    /**
     * Path returned by RecodeActivity under "videoPath". Like voicPath, it becomes "" when the
     * video tile is deleted.
     */
    private String videoPath;
    private String cid;

    /**
     * REQUEST_CODE/RESULT_CODE pair the house picker round trip.
     * VIDEO_REQUEST_CODE/VIDEO_RESULT_CODE pair the video recorder round trip. onActivityResult
     * checks both codes of a pair before acting.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    private static final int VIDEO_REQUEST_CODE = 1003;
    private static final int VIDEO_RESULT_CODE = 1004;

    /**
     * Permissions needed to record voice. They are checked by initPersimmions and rechecked after
     * a grant through lacksPermission.
     */
    static final String[] VOICE = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permissions needed before RecodeActivity is opened. This is VOICE plus CAMERA.
     */
    static final String[] VIDEO = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Starts as true and is overwritten by each isPermit callback. While false, a tap or long
     * press on iv_voice restarts the permission probe instead of recording.
     */
    private boolean isOpenAudioPermission = true;
    private RecordAudioPermissionDetect mRecordAudioPermissionDetect;
    private AudioRecoderUtils mAudioRecoderUtils;

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    //调用相机比面数量
    private int maxSelectNum = 4;
    //选择类型
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    /**
     * Holds the media chosen in the picker. The field is replaced by a new list on every picker
     * result, so the adapter gets the new list through setList each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Not read or written by anything in this class.
     */
    private ArrayList<String> imgPaths = new ArrayList<>();


    /**
     * Opens the gallery picker. The current selectList is passed in as preselected, so the
     * returned list is the complete new selection and not an addition to the old one.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(PraiseActivity.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步false或异步true
                    .glideOverride(160, 160)// 裁剪大小。glide 加载图片大小
                    .hideBottomControls(true)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .cropCompressQuality(90)// 裁剪压缩质量
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    /**
     * Builds the image grid in onCreate: three columns, capped at maxSelectNum. The adapter starts
     * on the same selectList the picker and commit_apply use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 主题根据项目需求换成自己的,也可以使用默认主题
        themeId = R.style.picture_default_style;

        //九宫格
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // Tapping a thumbnail opens a full-screen preview only when pictureToVideo maps its type
        // to 1. Any other type falls through the switch and does nothing.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(PraiseActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });


    }

    /**
     * Prepares the view. initEvent at the end uses mRecordAudioPermissionDetect, so it relies on
     * initPresenterComple having already created that object.
     */
    @Override
    public void initView() {
        // 初始化view上的视图
        requestFocus(ll_room);
        // Voice and video tiles are each sized to a 65dp square cell, the same size as the tile
        // built by initVocieImg.
        ll_add_video.setmCellHeight(ScreenUtils.dp2px(65f));
        ll_add_video.setmCellWidth(ScreenUtils.dp2px(65f));
        ll_add_voice.setmCellHeight(ScreenUtils.dp2px(65f));
        ll_add_voice.setmCellWidth(ScreenUtils.dp2px(65f));
        ivw_left.setVisibility(View.VISIBLE);

        tvw_title.setText("我要表扬");

        // Sets the small-video cache path before any recording can start.
        initSmallVideo(this);

        initEvent();
    }




    /**
     * 当Presenter初始化完后，会调用这个函数
     */
    @Override
    public void initPresenterComple() {
        // Reads the verified person info saved as JSON under "validateCommunityString" and uses it
        // to pre-fill the name and phone fields. Either part may be missing, so each is checked
        // separately.
        String str = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");

        //反序列化
        Type houseinfoBeanType = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        ValidatePersonInfo validatePersonInfo = new Gson().fromJson(str, houseinfoBeanType);
        if (validatePersonInfo != null) {
            if (validatePersonInfo.getNameJson() != null)
                edt_name.setText(validatePersonInfo.getNameJson().getName());
            if (validatePersonInfo.getPhoneJson() != null)
                edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
        }
        // cid stays null when no community info is stored, and loadHouseData is still called with
        // it.
        CommunityBean mCommunityBean = loadCommunityInfo();
        if (mCommunityBean != null)
            cid = mCommunityBean.getId();
        // 做要在Presenter初始化完成后所做的操作
        iApplyComplaintPresenter = new PraisePresenter(PraiseActivity.this, this);
        iApplyComplaintPresenter.loadHouseData(cid);


        // The permission probe reports back through isPermit on this activity.
        mRecordAudioPermissionDetect = new RecordAudioPermissionDetect(this, this);

    }

    /**
     * Starts the recording-permission probe and sets up the long-press handler that arms the voice
     * recorder.
     */
    private void initEvent() {
        mRecordAudioPermissionDetect.startCheckRecordPermission();
        mAudioRecoderUtils = new AudioRecoderUtils(this);
        //录音按钮监听
        iv_voice.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without permission, a long press only restarts the probe. With permission, it
                // creates the recorder handle once and reuses it later. Returning false leaves the
                // long press unconsumed.
                if (!isOpenAudioPermission) {
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                } else {
                    if (voicRecordHandle == null) {
                        voicRecordHandle = new VoicRecordHandle(PraiseActivity.this, iv_voice);
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }
                }
                return false;
            }
        });

    }

    /**
     * Runs when a recording finishes: it stores the path, replaces any earlier voice tile with a
     * fresh one (index 0), and hides the record button so only one clip can exist.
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

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // The submit button is disabled before validation. It is enabled again by
                // showTipDialog (each failed check), showErroeMsg, or the dialog's OK handler, so
                // double submits are blocked while a request is in flight.
                bt_submit.setEnabled(false);
                commit_apply();
                break;
            case R.id.ll_room:
                switchHouse();
                break;
            case R.id.iv_voice:
                // With permission granted, a plain tap does nothing here. Recording is driven by
                // the long press and VoicRecordHandle.
                if (!isOpenAudioPermission) {
                    mRecordAudioPermissionDetect.startCheckRecordPermission();
                    return;
                }
                break;
            case R.id.iv_video:
                takeVideo();
                break;
            case R.id.id_title_menu:
                this.finish();
                break;
        }
    }

    /**
     * Fields are checked in this order, and the first failure shows a tip and stops: house chosen,
     * house id present, praiser name, praised person's name (trimmed), phone present, phone
     * format, content. For example, an empty name with an invalid phone only reports the missing
     * name.
     */
    private void commit_apply() {
        String name = edt_name.getText().toString();
        String phone = edt_phone.getText().toString();
        String content = edt_content.getText().toString();

        if (select_houseBean == null) {
            showTipDialog("请选择房间号", false);
            return;
        }
        String house_id = select_houseBean.getId();
        if (StringUtil.isEmpty(house_id)) {
            showTipDialog("请选择房间号", false);
            return;
        }
        if (StringUtil.isEmpty(name)) {
            showTipDialog("请填写表扬人姓名", false);
            return;
        }
        if (StringUtil.isEmpty(edt_sub_name.getText().toString().trim())) {
            showTipDialog("请填写被表扬人姓名", false);
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            showTipDialog("请填写联系方式", false);
            return;
        }
        if (!StringUtil.checkMobileNumber(phone)) {
            showTipDialog("请填写正确手机号码", false);
            return;
        }
        if (StringUtil.isEmpty(content)) {
            showTipDialog("请填写表扬内容", false);
            return;
        }
        // Each selected image is sent by its compressed path, because the picker runs with
        // compress(true).
        List<File> updateBitmaps = new ArrayList<File>();
        for (int i = 0; i < selectList.size(); i++)
            updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
        iApplyComplaintPresenter.commitApply(house_id, edt_sub_name.getText().toString().trim(), name, phone, content, voicPath,
                videoPath, updateBitmaps);
    }

    /**
     * Opens HouseSelectActivity with the whole house list and the current index. When no houses
     * have loaded yet, it only shows a toast.
     */
    private void switchHouse() {
        if (house_list != null && house_list.size() > 0) {
            Intent intent = new Intent(this, HouseSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("house_list", (Serializable) house_list);
            bundle.putInt("select_index", house_select_index);
            intent.putExtras(bundle);
            startActivityForResult(intent,
                    REQUEST_CODE);
        } else {
            ToastUtil.show(this, "房间暂无数据");
        }
    }

    /**
     * Rebuilds house_list from the server data. Each display name joins the community, building
     * and house names with no separator, so "Garden" + "B2" + "101" becomes "GardenB2101". The id
     * is the house id. The first entry becomes the default selection at index 0.
     */
    @Override
    public void updateData(ArrayList<HouseInfoBean> houses) {
        house_list.clear();
        for (HouseInfoBean infoBean : houses) {
            String houseare = infoBean.getCommunity().getName() + infoBean.getBuilding().getName() + infoBean.getHouse().getName();
            String houseid = infoBean.getHouse().getId();

            HouseBean house = new HouseBean();
            house.setHouseName(houseare);
            house.setId(houseid);

            house_list.add(house);
        }
        select_houseBean = house_list.get(0);
        house_select_index = 0;
        tv_room.setText(house_list.get(0).getHouseName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the returned list fully replaces the old selection and is given to the
        // adapter.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true  注意：音频和视频不会有裁剪
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true  注意：音频和视频不会有压缩
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
        // House picker result. It carries the chosen HouseBean under "house" and its index under
        // "select_index", which defaults to 0.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            house_select_index = data.getIntExtra("select_index", 0);
            tv_room.setText(select_houseBean.getHouseName());
        }
        // Video recorder result. It replaces any existing video tile with a new one (index 1) and
        // hides the record-video button.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == VIDEO_RESULT_CODE) {
            videoPath = data.getStringExtra("videoPath");
            ll_add_video.removeAllViews();
            ll_add_video.addView(initVocieImg(1));
            iv_video.setVisibility(View.GONE);
        }
    }

    /**
     * On the newer-permission path, RecodeActivity opens only when every VIDEO permission is
     * already held. Otherwise the missing ones are requested, and the user has to tap again after
     * granting. Other cases go straight to VideoHandlerUtils.
     */
    private void takeVideo() {
        int currentapiVersion = mRecordAudioPermissionDetect.getTargetVersion();
        //6.0适配
        if (currentapiVersion >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
     * Called when the probe reports no audio permission on API 23+. It re-requests the VOICE
     * permissions that are missing, or calls isHasPermission on the recorder utility when all of
     * them are held; an IOException from that call is only printed.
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

    private void playVoice() {
        VoicePlayNoProgressHandle audioPlayHandle = new VoicePlayNoProgressHandle();
        audioPlayHandle.playUrl(voicPath);
    }

    /**
     * Opens the player only when a video path is set. Both null and "" are skipped.
     */
    private void playVideo() {
        if (!StringUtil.isEmpty(videoPath)) {
            startActivity(new Intent(this, VideoPlayerActivity.class)
                    .putExtra("path", videoPath));
        }

    }

    /**
     * Builds one attachment tile. Index 0 is the voice clip and index 1 is the video. Tapping the
     * image plays that attachment. Tapping delete clears the matching path to "", removes this
     * tile and shows the add button again.
     */
    private View initVocieImg(final int index) {
        final View view = LayoutInflater.from(this).inflate(R.layout.multiimgselect_item_show_img, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView ivw_photo = (ImageView) view.findViewById(R.id.ivw_photo);
        ImageView ivw_del = (ImageView) view.findViewById(R.id.ivw_del);
        if (index == 1) {
            ivw_photo.setImageResource(R.drawable.ico_rep_video);
        } else {
            ivw_photo.setImageResource(R.drawable.complain_icon_record);
        }
        ivw_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0)
                    playVoice();
                if (index == 1)
                    playVideo();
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

    /**
     * Network or server error from the presenter: it re-enables submit and shows the message as a
     * toast.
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
     * Progress dialog shown while a presenter request is running. onRequestEnd closes it.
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
     * Tip dialog that is reused while it is on screen. cancelClickListener sets it back to null
     * after it is dismissed.
     */
    private Dialog dialog;

    @Override
    public void showTipDialog(String logStr, boolean isSuccess) {
        bt_submit.setEnabled(true);
        this.isSuccess = isSuccess;
        // The message is applied only when the dialog is created. If a dialog still exists, the
        // existing one is shown with its original text.
        if (dialog == null) {
            dialog = DialogUtil.showDialog(PraiseActivity.this,
                    "温馨提示",
                    logStr,
                    "确定",
                    cancelClickListener);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * Callback from the permission probe. When permission is granted, a fresh VoicRecordHandle
     * replaces any earlier one. When it is denied on API 23+ with target 23+, the runtime request
     * runs. On older setups, a help dialog explains how to grant it.
     */
    @Override
    public void isPermit(boolean flag) {
        isOpenAudioPermission = flag;
        if (!flag) {
            int currentapiVersion = mRecordAudioPermissionDetect.getTargetVersion();
            //6.0适配
            if (currentapiVersion >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                initPersimmions();
            } else {
                mRecordAudioPermissionDetect.showMissingPermissionDialog(PraiseActivity.this,
                        R.string.permission_string_help_text);
            }
        } else {
            voicRecordHandle = new VoicRecordHandle(PraiseActivity.this, iv_voice);
            voicRecordHandle.setOnRecordListener(onVoicRecordListener);
        }

    }

    /**
     * OK handler of the tip dialog. It dismisses and forgets the dialog so the next tip is built
     * with its own text. After a successful submit, it opens the praise record list and closes
     * this page.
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
                getToActivity(MyPraiseRecodeActivity.class, null);
                PraiseActivity.this.finish();
            }
        }
    };

    /**
     * Configures the JianXiCamera cache directory as "<root>/mabeijianxi/" and initializes the
     * library, only when checkSystemVersion passes. On ZTE devices without that root directory,
     * "/sdcard/" in the path is swapped for "/sdcard-ext/".
     */
    public static void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        if (SystemVersionUtils.checkSystemVersion(MApplication.mContext)){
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
            JianXiCamera.initialize(false, null);
        }
    }

    /**
     * Stops the permission probe whenever the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mRecordAudioPermissionDetect.stopCheck();
    }

    /**
     * Returns true only when every listed permission is granted. Below API 23, there is no runtime
     * check and it always returns true.
     */
    public boolean hasPersimmions(String[] persimmions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < persimmions.length; i++) {
                if (checkSelfPermission(persimmions[i]) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    /**
     * Requests only the permissions that are still missing, all under request code 1004. When
     * nothing is missing, no request is made.
     */
    public void getPersimmions(String[] persimmion) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> mPermissionList = new ArrayList<>();
            for (int i = 0; i < persimmion.length; i++) {
                if (checkSelfPermission(persimmion[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(persimmion[i]);
                }
            }
            if (mPermissionList.size() > 0)//有权限没有通过，需要申请
            {
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1004);
            }
        }
    }

    /**
     * Result handler for both VOICE and VIDEO requests. Only the first result is examined, and a
     * recorder is armed only if every VOICE permission is now held. For example, granting
     * RECORD_AUDIO while storage is still denied arms nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1004:
                boolean RecordAudioPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (RecordAudioPermission) {
                    if (!mRecordAudioPermissionDetect.lacksPermission(VOICE)) {
                        voicRecordHandle = new VoicRecordHandle(this, iv_voice);
                        voicRecordHandle.setOnRecordListener(onVoicRecordListener);
                    }
                } else {
                    ToastUtil.show(this, "请开启应用录音权限");
                }
                break;
        }
    }

    /**
     * Makes the view focusable, including in touch mode, before asking for focus, because
     * otherwise a non-editable view such as the room row may not accept focus after a touch. A
     * null view is ignored.
     */
    public void requestFocus(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

}
