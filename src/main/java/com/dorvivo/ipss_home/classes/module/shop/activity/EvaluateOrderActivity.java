/*
 * Lets the user rate one ordered item. An OrderBean.Item arrives as JSON together with an order
 * id, the item's first picture is shown, and the user gives a star mark, text and up to four
 * photos chosen with PictureSelector. The chosen media live in selectList, which the photo grid,
 * the preview click and submit share; submit turns each compressed path into a File. Submit checks
 * the star mark and text length before handing everything to EvaluateOrderPresenter. The submit
 * button is disabled on tap and re-enabled by showMessage.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.StarBar;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IEvaluateOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.EvaluateOrderPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IEvaluateOrderPresenter;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价Activity
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_evaluate_order)
public class EvaluateOrderActivity extends BaseActivity implements IEvaluateOrderView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Id(R.id.iv_level)
    private StarBar iv_level;

    @Id(R.id.edt_content)
    private EditText edt_content;

    @Id(R.id.iv_photo)
    private ImageView iv_photo;

    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;

    private IEvaluateOrderPresenter iEvaluateOrderPresenter;

    /**
     * Parsed from the "bean" extra; when null, submit only shows an invalid-item message.
     */
    private OrderBean.Item been;

    /**
     * Passed to the presenter unchecked; it stays null without extras.
     */
    private String orderId;

    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * 显示路径集合
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * 图片列表适配器对象
     */
    private GridImageAdapter adapter;
    /**
     * 添加图片的最大值
     */
    private int maxSelectNum = 4;
    /**
     * Set in onCreate and reused for both the gallery and the preview, so both share one style.
     */
    private int themeId;
    /**
     * Restricts the gallery to images, so compressed image paths are what submit uploads.
     */
    private int chooseMode = PictureMimeType.ofImage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeId = R.style.picture_default_style;
        // Three-column grid; the adapter shares selectList, is capped at maxSelectNum and opens
        // the gallery through onAddPicClickListener.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(EvaluateOrderActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(EvaluateOrderActivity.this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an empty selection before indexing by the clicked position.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Only type 1, the image-preview case, does anything; other media types are
                    // ignored.
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EvaluateOrderActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;

                    }
                }
            }
        });

    }

    @Override
    public void initView() {
        tvw_title.setText("订单评价");

    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String beanJson = bundle.getString("bean");
            orderId = bundle.getString("orderId");
            if (!StringUtil.isEmpty(beanJson)) {
                Type type = new TypeToken<OrderBean.Item>() {
                }.getType();
                been = new Gson().fromJson(beanJson, type);
            }
        }
        // initData runs before the presenter exists because it only loads a picture; the presenter
        // is first used at submit.
        initData();
        iEvaluateOrderPresenter = new EvaluateOrderPresenter(this);

    }

    private void initData() {
        if (been != null && !StringUtil.isEmpty(been.getGoodPic())) {
            // getGoodPic may hold several comma-separated addresses; only the first is shown, with
            // the same drawable as placeholder and error image.
            PicassoHelper.load(EvaluateOrderActivity.this, been.getGoodPic().split(",")[0], iv_photo, R.drawable.defualt, R.drawable.defualt);
        }
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // Disabled to stop repeat submissions; each validation failure goes through
                // showMessage, which re-enables it.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    private void submit() {
        if (been != null) {
            float starMark = iv_level.getStarMark();
            String content = edt_content.getText().toString().trim();
            // Built from getCompressPath because the gallery is opened with compression on; it is
            // filled before validation even if the checks then fail.
            List<File> updateBitmaps = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
            }
            if (starMark == 0) {
                showMessage("请选择商品评分");
            } else if (StringUtil.isEmpty(content) || content.length() < 10) {
                showMessage("请输入不少于10个字的评价内容");
            } else {
                // The float mark is sent as text, for example 3.5f becomes "3.5" and 4f becomes
                // "4.0".
                String starMarkText = starMark + "";
                iEvaluateOrderPresenter.evaluateOrder(orderId, starMarkText, content, been.getGoodsId(),updateBitmaps);
            }
        } else {
            showMessage("无效商品");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and CHOOSE_REQUEST from forResult must match; otherwise the
        // selection stays as it was.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
            }
            // selectList now refers to a new list, so it is handed to the adapter again before
            // refreshing; otherwise the grid would still show the old one.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String mession) {
        bt_submit.setEnabled(true);
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart() {
        // Unlike a flag-driven variant, this always shows the progress dialog; onRequestEnd closes
        // it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void back() {
        finish();
    }


    /**
     * 添加图片回调，打开相册选择图片
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery for 1 to maxSelectNum images with camera, compression and preview on
        // and cropping off. selectionMedia hands over the current picks. The result comes back
        // through onActivityResult under CHOOSE_REQUEST, where it replaces selectList.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(EvaluateOrderActivity.this)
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
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);

        }
    };

}
