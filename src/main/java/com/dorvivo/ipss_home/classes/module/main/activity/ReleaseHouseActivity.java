/*
 * Drives a form for publishing a house listing either for sale or for rent, chosen by the "type"
 * extra read in initPresenterComple, which also hides the other mode's fields and sets leaseStyle.
 * Listing details arrive through the IReleaseHouseView callbacks (initData, initHouseType,
 * initFloor, updateUrl) and fill both the text views and the id fields that submit later sends.
 * Decoration, orientation and house type are picked from lists in the stored ReleaseSellBean with
 * one shared OptionsPickerView, while floor and layout dialogs are delegated to the presenter.
 * Photos come from PictureSelector into selectList, which the grid adapter displays, and submit
 * validates the fields before handing everything, photos as compressed files, to the presenter's
 * saveLease.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridImageAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseHousePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseHousePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_release_house)
@Head(R.layout.activity_head)
public class ReleaseHouseActivity extends BaseActivity implements IReleaseHouseView {
    @Id(R.id.edt_tittle)
    private EditText edt_tittle;//标题

    @Id(R.id.ll_type)
    @Click
    private LinearLayout ll_type;//房屋类型

    @Id(R.id.tv_type)
    private TextView tv_type;//房屋类型

    @Id(R.id.ll_renovation)
    @Click
    private LinearLayout ll_renovation;//装修

    @Id(R.id.tv_renovation)
    private TextView tv_renovation;//装修

    @Id(R.id.ll_house_type)
    @Click
    private LinearLayout ll_house_type;//户型

    @Id(R.id.tv_house_type)
    private TextView tv_house_type;//户型

    @Id(R.id.ll_area)
    @Click
    private LinearLayout ll_area;//面积布局

    @Id(R.id.edt_area)
    private EditText edt_area;//面积

    @Id(R.id.ll_orientation)
    @Click
    private LinearLayout ll_orientation;//朝向

    @Id(R.id.tv_orientation)
    private TextView tv_orientation;//朝向

    @Id(R.id.ll_floor)
    @Click
    private LinearLayout ll_floor;//楼层

    @Id(R.id.tv_floor)
    private TextView tv_floor;//楼层

    @Id(R.id.edt_address)
    private EditText edt_address;//地址

    /**
     * Shown only in sale mode (type 0), together with ll_total_price; hidden in rent mode by
     * initPresenterComple.
     */
    @Id(R.id.ll_price)
    @Click
    private LinearLayout ll_price;//单价布局


    /**
     * Shown only in rent mode (type 1), together with ll_rent.
     */
    @Id(R.id.ll_deposit_method)
    private LinearLayout ll_deposit_method;//押金方式布局
    @Id(R.id.edt_deposit_method)
    private EditText edt_deposit_method;//押金方式

    /**
     * Each tap toggles the isKey flag between "0" and "1" and swaps this image to match.
     */
    @Click
    @Id(R.id.is_key)
    private ImageView is_key;

    @Id(R.id.ll_rent)
    @Click
    private LinearLayout ll_rent;//租金

    @Id(R.id.edt_rent)
    private EditText edt_rent;

    /**
     * Display-only unit price, recomputed as total price divided by area whenever either field
     * changes; submit never reads it.
     */
    @Id(R.id.tv_price)
    private TextView tv_price;//单价

    @Id(R.id.edt_total_price)
    private EditText edt_total_price;//总价

    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;//总价布局

    /**
     * Handed to the presenter's constructor in initPresenterComple; this class does nothing else
     * with it.
     */
    @Id(R.id.ll_configure)
    private LinearLayout ll_configure;//配置等级布局

    @Id(R.id.edt_phone)
    private EditText edt_phone;

    @Id(R.id.edt_explain)
    private EditText edt_explain;//房源说明

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    //条款
    @Id(R.id.remember)
    CheckBox remember;

    @Click
    @Id(R.id.tv_zc)
    private TextView tv_zc;

    @Id(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * Set by updateUrl; tapping tv_zc opens the agreement page only once this is non-null.
     */
    private UrlBean urlBean;

    //头部布局
    @Id(R.id.id_title)
    private TextView id_title;//标题
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;//背景
    @Id(R.id.id_title_menu)
    @Click
    private ImageView id_title_menu;//返回

    /**
     * Created in initPresenterComple; the floor and layout branches of onClick and submit call it,
     * so they depend on that having run first.
     */
    IReleaseHousePresenter iReleaseHousePresenter;
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    //装修
    private ArrayList<ReleaseSellBean.DecorationStandardList> options1Items = new ArrayList<>();
    //朝向
    private ArrayList<ReleaseSellBean.OrientList> options2Items = new ArrayList<>();
    //房屋类型
    private ArrayList<ReleaseSellBean.HouseTypeHomeList> options3Items = new ArrayList<>();
    /**
     * Rebuilt on every initOptionPicker call, so it always shows the list opened last.
     */
    OptionsPickerView pvOptions;
    /**
     * Stored by initData; while it is null, or its relevant list is empty, the type, decoration
     * and orientation rows only show a "no data" toast.
     */
    private ReleaseSellBean bean;
    /**
     * The parameter of initOptionPicker with the same name shadows this field inside that method.
     */
    private int type = 0;//出售 0 ,出租 1
    private String houseId = "";//id
    private String typeId;//房屋类型id
    /**
     * Sent to saveLease as-is: "2" in sale mode, "1" in rent mode, chosen in initPresenterComple.
     */
    private String leaseStyle;
    private String renovationId;//装修
    /**
     * Comma-joined room, sitting-room and toilet counts when filled by initData, e.g. "3,2,0";
     * initHouseType replaces it with whatever id it receives.
     */
    private String house_type_id;//户型

    private String floors;
    /**
     * floor and totalFloor are set only by initFloor; submit requires floor but passes totalFloor
     * unchecked.
     */
    private String floor;//楼层
    private String totalFloor;//总楼层
    private String orientationId;//朝向
    /**
     * Flipped between "0" and "1" by isKey() and sent as the last saveLease argument.
     */
    private String isKey = "0";//是否有钥匙
    /**
     * Shared by reference with the grid adapter; onActivityResult swaps in a new list and has to
     * give it to the adapter again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    /**
     * Caps both the grid adapter and the gallery picker at nine items.
     */
    private int maxSelectNum = 9;
    /**
     * Restricts the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    @Id(R.id.recycler_view)
    RecyclerView recyclerView;
    private GridImageAdapter adapter;
    @Id(R.id.add_iv)
    @Click
    private ImageView add_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The @Id-annotated recyclerView is used right after this call, so it stays first.
        super.onCreate(savedInstanceState);

        themeId = R.style.picture_default_style;
        // 图片列表
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter's add tile calls onAddPicClickListener, which opens the gallery.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // Hands the adapter the same list object; later changes must either mutate it or call
        // setList again.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips clicks while nothing is selected; position indexes selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Only media type 1 opens the full-screen preview; any other type does
                    // nothing.
                    switch (mediaType) {

                        case 1:
                            // 预览图片
                            PictureSelector.create(ReleaseHouseActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;

                    }
                }
            }
        });


    }

    /**
     * Field initialisers run before onCreate, so this listener already exists when the adapter is
     * built there.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(ReleaseHouseActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式显示
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    public void updateUrl(UrlBean bean) {
        this.urlBean = bean;
    }

    @Override
    public void initView() {
        // The agreement box starts checked, so submit's final check passes unless the user unticks
        // it.
        remember.setChecked(true);
        ll_content.setVisibility(View.VISIBLE);
        id_title.setText("发布");
        // Pre-fills the phone only when both the user info and its phone part are present.
        ValidatePersonInfo validatePersonInfo = getUserInfoDetail();
        if (validatePersonInfo != null) {
            if (validatePersonInfo.getPhoneJson() != null) {
                edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
            }
        }

        edt_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Unit price = total / area, e.g. total 300 and area 100 give 3, formatted by
            // ArithUtil.formate2; an empty total leaves the old price text untouched, while
            // clearing the area clears it.
            @Override
            public void afterTextChanged(Editable s) {
                //计算单价
                if (s.length() > 0) {
                    String total = edt_total_price.getText().toString();
                    if (StringUtil.isEmpty(total)) {
                        return;
                    }

                    double price = ArithUtil.div(Double.valueOf(total), Double.valueOf(s.toString()));
                    tv_price.setText(ArithUtil.formate2(price));
                } else {
                    tv_price.setText("");
                }
            }
        });

        edt_total_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Mirror of the area watcher with the operands the same way round: total 300 over area
            // 100 again gives 3; an empty area leaves tv_price as it was.
            @Override
            public void afterTextChanged(Editable s) {
                //计算单价
                if (s.length() > 0) {
                    String area = edt_area.getText().toString();
                    if (StringUtil.isEmpty(area)) {
                        return;
                    }

                    double price = ArithUtil.div(Double.valueOf(s.toString()), Double.valueOf(area));
                    tv_price.setText(ArithUtil.formate2(price));
                } else {
                    tv_price.setText("");
                }
            }
        });

    }

    @Override
    public void initPresenterComple() {

        // Without extras, houseId stays "" and type stays 0 (sale); with extras, a missing "id"
        // gives null and a missing "type" gives 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            houseId = extras.getString("id");
            type = extras.getInt("type");
        }
        // Sale mode shows unit and total price and hides rent and deposit; rent mode does the
        // opposite.
        if (type == 0) {
            ll_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.VISIBLE);
            ll_rent.setVisibility(View.GONE);
            ll_deposit_method.setVisibility(View.GONE);
            leaseStyle = "2";
        } else {
            ll_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.GONE);
            ll_rent.setVisibility(View.VISIBLE);
            ll_deposit_method.setVisibility(View.VISIBLE);
            leaseStyle = "1";
        }

        /**执行获取详情接口*/

        iReleaseHousePresenter = new ReleaseHousePresenter(this, this, ll_configure);
        // Receives houseId exactly as read above, so "" when no extras arrived.
        iReleaseHousePresenter.createData(houseId);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
        // Re-enables submit because onClick disables it before calling submit(); every validation
        // failure in submit reports through here, which brings the button back.
        bt_submit.setEnabled(true);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The progress dialog appears only when asked for, but onRequestEnd cancels
        // unconditionally.
        if (isShowDilalog) {
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initData(ReleaseSellBean bean) {
        // Stored before the null check, so a null bean also wipes earlier data and the list
        // pickers then report no data.
        this.bean = bean;
        if (bean == null) {
            return;
        }
        // Setting the area fires the area watcher, which refreshes tv_price if a total is already
        // entered.
        edt_area.setText(ArithUtil.formate2(Double.valueOf(bean.getHouseObj().getGrossArea())));//面积
        tv_orientation.setText(bean.getHouseObj().getOrient().getName());//朝向
        // Ids stored here satisfy submit's checks without a new pick; house type still has to be
        // chosen through ll_type, the only place that sets typeId.
        orientationId = bean.getHouseObj().getOrient().getId();
        tv_renovation.setText(bean.getHouseObj().getDecorationStandard().getName());//装修
        renovationId = bean.getHouseObj().getDecorationStandard().getId();
        edt_address.setText(bean.getHouseObj().getCommunity().getAddress());//地址
        String roomNum = "0";
        if (bean.getHouseObj().getRoomNum() != null) {
            roomNum = bean.getHouseObj().getRoomNum();
        }
        String sittingNum = "0";
        if (bean.getHouseObj().getSittingNum() != null) {
            sittingNum = bean.getHouseObj().getSittingNum();
        }
        String toiletNum = "0";
        if (bean.getHouseObj().getToiletNum() != null) {
            toiletNum = bean.getHouseObj().getToiletNum();
        }
        // Each missing count defaults to "0": room "3", sitting "2" and toilet null give
        // house_type_id "3,2,0" and the label 3室2厅0卫.
        house_type_id = roomNum + "," + sittingNum + "," + toiletNum;
        tv_house_type.setText(roomNum + "室" + sittingNum + "厅" + toiletNum + "卫");


    }

    @Override
    public void initHouseType(String type,String typeId) {
        // Label and id are taken straight from the caller; submit only checks that the id is
        // non-empty.
        tv_house_type.setText(type);
        house_type_id = typeId;
    }

    @Override
    public void initFloor(String floors, String floor, String totalFloor) {
        // floors is only displayed; floor and totalFloor are what submit sends.
        this.floor = floor;
        this.totalFloor = totalFloor;
        tv_floor.setText(floors);
    }

    @Override
    public void back() {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit://提交
                // Disabled first so repeated taps are ignored until showMessage enables it again.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.ll_type://房屋类型
                // The three list pickers need the bean from initData; without it, or with an empty
                // list, a toast is shown instead.
                if (bean != null && bean.getHouseTypeHomeList().size() > 0) {
                    fillHouseTypeHomeList(bean.getHouseTypeHomeList());
                } else {
                    showMessage("暂无数据");
                }
                break;
            case R.id.ll_floor://楼层
                // Floor and layout use presenter dialogs instead of the local option picker.
                iReleaseHousePresenter.showFloorDialog();
                break;
            case R.id.id_title_menu://back
                this.finish();
                break;
            case R.id.ll_renovation://装修
                if (bean != null && bean.getDecorationStandardList().size() > 0) {
                    fillDecorationStandardList(bean.getDecorationStandardList());
                } else {
                    showMessage("暂无数据");
                }
                break;
            case R.id.ll_house_type://户型
                iReleaseHousePresenter.showHouseTypeDialog();
                break;
            case R.id.ll_orientation://朝向
                if (bean != null && bean.getOrientList().size() > 0) {
                    fillOrientList(bean.getOrientList());
                } else {
                    showMessage("暂无数据");
                }
                break;
            case R.id.is_key:
                isKey();
                break;
            case R.id.add_iv:
                addPictures();
                break;
            case R.id.tv_zc:
                // Ignored until updateUrl has supplied the agreement title and content.
                if (urlBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", urlBean.title);
                    bundle.putString("type", "1");
                    bundle.putString("content", urlBean.content);
                    getToActivity(WebViewActivity.class, bundle);
                }
                break;
        }
    }


    public void addPictures() {

    }


    private void isKey() {
        // The first tap turns "0" into "1"; the next returns it to "0", each with its own icon.
        if ("0".equals(isKey)) {
            isKey = "1";
            is_key.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            isKey = "0";
            is_key.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }

    private void submit() {

        // Fields are read raw; only the total price is trimmed.
        String tittle = edt_tittle.getText().toString();
        String phone = edt_phone.getText().toString();
        String rent = edt_rent.getText().toString();
        String area = edt_area.getText().toString();
        String total_price = edt_total_price.getText().toString().trim();
        String address = edt_address.getText().toString();
        String deposit_method = edt_deposit_method.getText().toString();
        String explain = edt_explain.getText().toString();

        //判断信息
        if (StringUtil.isEmpty(tittle)) {
            // Checks run in a fixed order and stop at the first failure, whose toast also
            // re-enables the submit button.
            showMessage("标题不能为空");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            showMessage("电话不能为空");
            return;
        }
        if (StringUtil.isEmpty(typeId)) {
            showMessage("房屋类型不能为空");
            return;
        }
        if (StringUtil.isEmpty(renovationId)) {
            showMessage("装修不能为空");
            return;
        }
        if (StringUtil.isEmpty(house_type_id)) {
            showMessage("户型不能为空");
            return;
        }
        if (StringUtil.isEmpty(area)) {
            showMessage("面积不能为空");
            return;
        }
        if (StringUtil.isEmpty(orientationId)) {
            showMessage("朝向不能为空");
            return;
        }
        if (StringUtil.isEmpty(floor)) {
            showMessage("楼层不能为空");
            return;
        }
        if (StringUtil.isEmpty(address)) {
            showMessage("具体地址不能为空");
            return;
        }

        // Rent mode needs rent and deposit method; sale mode needs only the total price.
        if (type == 1) {
            if (StringUtil.isEmpty(rent)) {
                showMessage("租金不能为空");
                return;
            }
            if (StringUtil.isEmpty(deposit_method)) {
                showMessage("押金方式不能为空");
                return;
            }
        } else {
            if (StringUtil.isEmpty(total_price)) {
                showMessage("总价不能为空");
                return;
            }
        }
        // The agreement check comes after all field checks.
        if (!remember.isChecked()) {
            showMessage("请同意线上管理协议");
            return;
        }

        // Each selected photo is sent as its compressed file, matching compress(true) in the
        // gallery call; with no selection an empty list is sent.
        List<File> updateBitmaps = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
        }

        if (type == 0) {
            // Sale mode passes the total price with blank rent and deposit; rent mode does the
            // reverse, and leaseStyle tells the two apart.
            iReleaseHousePresenter.saveLease(houseId, tittle, phone, typeId, area, leaseStyle, address, renovationId, house_type_id, floor, totalFloor, orientationId, "", total_price, explain, updateBitmaps, "", isKey);
        } else {
            iReleaseHousePresenter.saveLease(houseId, tittle, phone, typeId, area, leaseStyle, address, renovationId, house_type_id, floor, totalFloor, orientationId, rent, "", explain, updateBitmaps, deposit_method, isKey);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result is handled; cancelling keeps the current selection.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
            }

            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 配置房屋类型数据
     */
    private void fillHouseTypeHomeList(List<ReleaseSellBean.HouseTypeHomeList> houseTypeHomeLists) {
        // Copied into the field because the picker's select callback reads options3Items after the
        // dialog has closed.
        options3Items.clear();
        options3Items.addAll(houseTypeHomeLists);
        initOptionPicker(3);
    }

    /**
     * 配置装修数据
     */
    private void fillDecorationStandardList(List<ReleaseSellBean.DecorationStandardList> decorationStandardList) {
        // Same pattern for decoration: the callback reads options1Items by index.
        options1Items.clear();
        options1Items.addAll(decorationStandardList);
        initOptionPicker(1);
    }

    /**
     * 配置朝向数据
     */
    private void fillOrientList(List<ReleaseSellBean.OrientList> orientList) {
        // Same pattern for orientation: the callback reads options2Items by index.
        options2Items.clear();
        options2Items.addAll(orientList);
        initOptionPicker(2);
    }

    /**
     * 初始化筛选控件
     */
    private void initOptionPicker(final int type) {
        // Here type means which list is shown (1 decoration, 2 orientation, 3 house type), not
        // sale or rent.
        hintKeyboard();
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx;
                // Only the first wheel is filled, so options1 indexes the chosen list, and the
                // picked item's id is stored for submit.
                if (type == 1) {//装修
                    // 返回的分别是三个级别的选中位置
                    tx = options1Items.get(options1).getPickerViewText();
                    tv_renovation.setText(tx);
                    renovationId = options1Items.get(options1).getId();
                } else if (type == 2) {//朝向
                    tx = options2Items.get(options1).getPickerViewText();
                    tv_orientation.setText(tx);
                    orientationId = options2Items.get(options1).getId();
                } else if (type == 3) {//房屋类型
                    tx = options3Items.get(options1).getPickerViewText();
                    tv_type.setText(tx);
                    typeId = options3Items.get(options1).getId();
                }
            }
        }).setDividerType(WheelView.DividerType.FILL).setTextColorCenter(Color.BLACK).setContentTextSize(22).setSelectOptions(0, 1, 2).setCyclic(false, false, false).build();
        // The picker gets the same list its callback reads, so the selected index refers to that
        // list.
        if (type == 1) {//装修
            pvOptions.setPicker(options1Items);
        } else if (type == 2) {//朝向
            pvOptions.setPicker(options2Items);
        } else if (type == 3) {//房屋类型
            pvOptions.setPicker(options3Items);
        }
        pvOptions.show();
    }
}
