/*
 * Form for publishing one parking space either for sale or for lease, chosen by the "type" extra.
 * initPresenterComple reads the house id and type, shows the total price row for sale or the rent
 * and deposit rows for lease, and asks ReleaseParkingPresenter to load data. initData and
 * updateUrl store what comes back. Tapping the type row opens a one-column picker over the loaded
 * parking types, and the photo grid adds images through PictureSelector, whose result replaces
 * selectList. Submit checks the fields in a fixed order and hands them, with the compressed photo
 * files, to the presenter's saveLease.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseParkingView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseSellBean;
import com.dorvivo.ipss_home.classes.module.main.bean.UrlBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseParkingPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseParkingPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.WebViewActivity;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_parking)
public class ReleaseParkingActivity extends BaseActivity implements IReleaseParkingView {


    @Id(R.id.id_title)
    private TextView id_title;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    @Id(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Grid of picked photos, backed by selectList and given the new list after each pick result.
     */
    private GridImageAdapter adapter;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView id_title_menu;
    @Click
    @Id(R.id.ll_parking_type)
    private LinearLayout ll_parking_type;
    @Click
    @Id(R.id.add_iv)
    private ImageView add_iv;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.ll_area)
    private LinearLayout ll_area;
    @Id(R.id.ll_lease_way)
    private LinearLayout ll_lease_way;
    @Click
    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;
    @Click
    @Id(R.id.ll_free)
    private LinearLayout ll_free;
    @Click
    @Id(R.id.tv_zc)
    private TextView tv_zc;

    /**
     * Built in initPresenterComple; createData and saveLease both go through it.
     */
    private IReleaseParkingPresenter iReleaseParkingPresenter;
    @Id(R.id.tv_number)
    private TextView tv_number;
    @Id(R.id.edt_title)
    private EditText edt_title;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_area)
    private EditText edt_area;
    @Id(R.id.tv_parking_type)
    private TextView tv_parking_type;
    @Id(R.id.tv_address)
    private EditText tv_address;
    @Id(R.id.edt_explain)
    private EditText edt_explain;
    @Id(R.id.edt_free)
    private EditText edt_free;
    @Id(R.id.edt_total_price)
    private EditText edt_total_price;
    @Id(R.id.ll_content)
    private LinearLayout ll_content;
    @Id(R.id.lease_way)
    private EditText lease_way;
    @Id(R.id.remember)
    CheckBox remember;

    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Holds the parking types shown in the picker, so the index returned on selection is looked up
     * here and must match the order shown.
     */
    private ArrayList<ReleaseSellBean.HouseTypeParkList> options1Items = new ArrayList<>();
    private OptionsPickerView pvOptions;
    //0 是出售，1 是租赁
    private int type = 0;
    /**
     * Stays "" unless the starting intent has an "id" extra, and is passed unchanged to createData
     * and saveLease.
     */
    private String houseId = "";
    /**
     * Set by initData even when null; the type row then shows "暂无数据" instead of the picker.
     */
    private ReleaseSellBean bean;
    /**
     * Null until a type is chosen in the picker; submit checks it with StringUtil.isEmpty before
     * anything is sent.
     */
    private String parking_type_id;
    /**
     * Sent to saveLease as "2" when type is 0 and "1" for any other type, set in
     * initPresenterComple.
     */
    private String leaseStyle;
    /**
     * Agreement page data from updateUrl; tapping tv_zc does nothing while this is still null.
     */
    private UrlBean urlBean;

    /**
     * Current picked media, shared with the adapter, the preview and the selector, and replaced as
     * a whole by onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One limit for both the grid and the selector: at most 4 photos.
     */
    private int maxSelectNum = 4;
    private int themeId;
    private int chooseMode = PictureMimeType.ofImage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, because recyclerView is used right after it and is never
        // assigned in this class.
        super.onCreate(savedInstanceState);
        themeId = R.style.picture_default_style;
        // Three columns laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(ReleaseParkingActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        // Tapping a thumbnail previews the picked images starting at that position. The size check
        // skips taps on an empty list, and only media type 1 from pictureToVideo opens the
        // preview.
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
                            PictureSelector.create(ReleaseParkingActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void initView() {

        // The agreement box starts ticked, and the phone field is prefilled from the stored user
        // info only when it has a phone entry.
        remember.setChecked(true);
        ll_content.setVisibility(View.VISIBLE);
        id_title.setText("发布");
        ValidatePersonInfo phone = getUserInfoDetail();
        if(phone!=null&&phone.getPhoneJson()!=null)
            edt_phone.setText(phone.getPhoneJson().getPhone());
    }

    @Override
    public void updateUrl(UrlBean bean) {

        urlBean = bean;
    }

    @Override
    public void initPresenterComple() {

        // Without extras, houseId stays "" and type stays 0, so the screen opens as a sale form.
        // Bundle.getInt also gives 0 when the "type" key is absent.
        Bundle bnd = this.getIntent().getExtras();
        if (null != bnd) {
            houseId = bnd.getString("id");
            type = bnd.getInt("type");

        }
        // Example: type 0 hides the rent and deposit rows and shows total price with leaseStyle
        // "2"; type 1 shows rent and deposit, hides total price and uses "1".
        if(type == 0){
            ll_free.setVisibility(View.GONE);
            ll_lease_way.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
            leaseStyle = "2";
        }else {
            ll_free.setVisibility(View.VISIBLE);
            ll_lease_way.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
            leaseStyle = "1";
        }
        // The presenter is built only after houseId is read, because createData is sent that id.
        iReleaseParkingPresenter = new ReleaseParkingPresenter(this, this);
        iReleaseParkingPresenter.createData(houseId);

    }

    @Override
    public void showMessage(String mession) {

        ToastUtil.show(this, mession);
        // Re-enables submit because onClick disables it before submit runs, and every failed check
        // in submit ends in showMessage. Without this, a rejected form would leave the button
        // disabled.
        bt_submit.setEnabled(true);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {

        // The dialog appears only on request, while onRequestEnd always cancels.
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
    }

    @Override
    public void onRequestEnd() {

        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initData(ReleaseSellBean bean) {

        this.bean = bean;
        if (bean != null) {

            // Gross area is parsed as a double and formatted by ArithUtil.formate2 before it fills
            // the area field, which the user can still edit.
            edt_area.setText(ArithUtil.formate2(Double.valueOf(bean.getHouseObj().getGrossArea())));

            tv_number.setText(bean.getHouseObj().getName());
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_submit:
                // Disabled before submit so repeat taps cannot send twice; showMessage turns it
                // back on.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.add_iv:
                addPictures();
                break;
            case R.id.tv_zc:

                // Opens the agreement page in WebViewActivity with its title, its content and type
                // "1", once updateUrl has supplied them.
                if(urlBean!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("title", urlBean.title);
                    bundle.putString("type", "1");
                    bundle.putString("content", urlBean.content);
                    getToActivity(WebViewActivity.class, bundle);
                }
                break;

            case R.id.ll_parking_type:

                // The picker needs a loaded bean with at least one parking type; otherwise a
                // message is shown.
                if (bean != null&&bean.getHouseTypeParkList().size()>0) {
                    fillParkingTypeList(bean.getHouseTypeParkList());
                }else {
                    showMessage("暂无数据");
                }
                break;


            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {

        String title = edt_title.getText().toString();
        String phone = edt_phone.getText().toString();
        String free = edt_free.getText().toString();
        String area = edt_area.getText().toString();
        String total_price = edt_total_price.getText().toString();
        String address = tv_address.getText().toString();
        String m_lease_way = lease_way.getText().toString();
        String explain = edt_explain.getText().toString();//备注

        // Checks stop at the first empty field, in this order: title, phone, parking type and
        // address; then rent and deposit way for lease or total price for sale; then area and
        // finally the agreement box. Example: a lease form with everything filled but rent shows
        // "租金不能为空" and nothing is sent.
        if (StringUtil.isEmpty(title)) {
            showMessage("标题不能为空");
            return;
        }
        if (StringUtil.isEmpty(phone)) {
            showMessage("电话不能为空");
            return;
        }
        if (StringUtil.isEmpty(parking_type_id)) {
            showMessage("车位类型不能为空");
            return;
        }
        if (StringUtil.isEmpty(address)) {
            showMessage("具体地址不能为空");
            return;
        }
        if (type == 1){
            if (StringUtil.isEmpty(free)) {
                showMessage("租金不能为空");
                return;
            }
            if (StringUtil.isEmpty(m_lease_way)) {
                showMessage("押金方式不能为空");
                return;
            }
        } else {
            if (StringUtil.isEmpty(total_price)) {
                showMessage("总价不能为空");
                return;
            }
        }


        if (StringUtil.isEmpty(area)) {
            showMessage("面积不能为空");
            return;
        }

        if (!remember.isChecked()) {
            showMessage("请同意线上管理协议");
            return;
        }

        // One File per picked photo, built from its compressed path in selection order. With no
        // photos the list is empty and is still passed on.
        List<File> updateBitmaps = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
        }

        // Sale sends the total price with empty rent and deposit way, while lease sends rent and
        // deposit way with an empty total price. Every other argument is the same in both calls.
        if(type == 0){
            iReleaseParkingPresenter.saveLease(houseId, title, phone, parking_type_id, area, leaseStyle, address, "", total_price, explain, updateBitmaps,"");
        }else {
            iReleaseParkingPresenter.saveLease(houseId, title, phone, parking_type_id, area, leaseStyle, address, free, "", explain, updateBitmaps,m_lease_way);
        }

    }


    public void addPictures(){


    }
    /**
     * The grid's add cell opens the gallery for images only, up to maxSelectNum, with camera,
     * preview and compression turned on. Passing selectList marks the photos already chosen, so
     * the result is the whole new selection.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(ReleaseParkingActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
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
                    .glideOverride(160, 160)// glide 加载宽高
                    .hideBottomControls(true)// 是否显示uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picture selector is handled, so cancelling or any
        // other request code leaves the current list as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : selectList) {
                    }
                    // setList is needed because selectList now points to a new list, not the one
                    // the adapter was given in onCreate.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Copies the loaded types into options1Items so the picker rows and the list read in the
     * selection callback share the same indices.
     */
    private void fillParkingTypeList(List<ReleaseSellBean.HouseTypeParkList> typeParkList) {

        options1Items.clear();
        options1Items.addAll(typeParkList);

        initOptionPicker(1);
    }

    /**
     * The type parameter here is a picker kind and shadows the sale or lease field. Only 1, the
     * parking type list, fills and reads the picker. hintKeyboard runs before the picker is built
     * and shown.
     */
    private void initOptionPicker(final int type) {
        hintKeyboard();
        pvOptions = new OptionsPickerView.Builder(ReleaseParkingActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = "";

                // Choosing row options1 writes its text to tv_parking_type and its id to
                // parking_type_id, which submit requires.
                if (type == 1) {
                    tx = options1Items.get(options1).getPickerViewText();
                    tv_parking_type.setText(tx);
                    parking_type_id = options1Items.get(options1).getId();
                }
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        if (type == 1) {
            pvOptions.setPicker(options1Items);
        }
        pvOptions.show();
    }

}
