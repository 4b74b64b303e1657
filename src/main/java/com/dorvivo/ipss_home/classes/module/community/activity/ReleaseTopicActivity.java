/*
 * Lets a community member post a topic by choosing a category on a wheel picker, entering a title
 * and content, and attaching up to four images picked through PictureSelector. The category list
 * is requested from the presenter in initPresenterComple and arrives in fillData, which fills
 * typeList and preselects the first category; the picker and submit both depend on what fillData
 * set. selectList holds the chosen media and is shared by the grid adapter, the gallery launch (as
 * preselection) and submit, which uploads each compressed file. The submit button is disabled when
 * tapped, and showErroeMsg is the one place that enables it again.
 */
package com.dorvivo.ipss_home.classes.module.community.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IReleaseTopicView;
import com.dorvivo.ipss_home.classes.module.community.bean.TopicTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ReleaseTopicPresenter;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IReleaseTopicPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题Activity
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_topic)
public class ReleaseTopicActivity extends BaseActivity implements IReleaseTopicView{
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.recycler_view)
    private RecyclerView recyclerView;
    @Id(R.id.tv_type)
    private TextView tv_type;
    @Id(R.id.edt_title)
    private EditText edt_title;
    @Id(R.id.edt_content)
    private EditText edt_content;

    @Click
    @Id(R.id.ll_type)
    private LinearLayout ll_type;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;


    /**
     * Community id from loadCommunityInfo; it stays null when no community is stored and is passed
     * to pushTopic as it is.
     */
    private String cid;
    /**
     * Id of the chosen category; it stays empty until fillData receives a non-empty list, and
     * submit refuses to go on while it is empty.
     */
    private String typeId;
    private OptionsPickerView pvOptions;
    private ArrayList<TopicTypeBean> typeList;

    /**
     * Current picked media; onActivityResult replaces this list rather than editing it, so the
     * adapter has to be handed the new list each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;
    /**
     * One limit used twice: the adapter's grid size and the gallery's maximum selection.
     */
    private int maxSelectNum = 4;
    private int chooseMode = PictureMimeType.ofImage();
    private GridImageAdapter adapter;

    private IReleaseTopicPresenter iReleaseTopicPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same theme is used for the gallery and for the full-screen preview.
        themeId = R.style.picture_default_style;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Field initializers run before onCreate, so onAddPicClickListener is already set when it
        // is passed here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList, so nothing happens while the list is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Only a case 1 result opens the external preview, starting at the tapped item
                    // and paging over the whole list; other media types are ignored.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ReleaseTopicActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
    }


    @Override
    public void initView() {
        // Gives initial focus to the category row, so neither text field takes focus when the
        // screen opens.
        requestFocus(ll_type);
        CommunityBean communityBean = loadCommunityInfo();
        if(communityBean != null){
            cid = communityBean.getId();
        }
        tvw_title.setText("发布话题");
    }



    @Override
    public void initPresenterComple() {
        iReleaseTopicPresenter = new ReleaseTopicPresenter(this);
        // Asynchronous; the categories come back through fillData.
        iReleaseTopicPresenter.getPushTopicCategory();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                this.finish();
                break;
            case R.id.ll_type:
                // The picker is built only after categories have loaded; otherwise a message is
                // shown, which also re-enables the submit button.
                if(typeList != null && typeList.size() > 0 ){
                    initOptionPicker();
                }else{
                    showErroeMsg("暂无数据");
                }
                break;
            case R.id.bt_submit:
                // Disabled before validation so repeated taps cannot send twice; each failed check
                // below goes through showErroeMsg, which enables it again.
                bt_submit.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     *提交前验证
     */
    private void submit() {
        String title = edt_title.getText().toString().trim();
        String content = edt_content.getText().toString().trim();
        // Checks run in the order category, title, content, and only the first failure is shown.
        if(StringUtil.isEmpty(typeId)){
            showErroeMsg("请选择话题类型");
            return;
        }
        if(StringUtil.isEmpty(title)){
            showErroeMsg("请输入话题标题");
            return;
        }
        if(StringUtil.isEmpty(content)){
            showErroeMsg("请输入话题内容");
            return;
        }

        List<File> updateBitmaps = new ArrayList<File>();
        // Uses each item's compressed path because the gallery is opened with compress(true); the
        // files keep the selection order, and the list is empty when no image was picked.
        for (int i = 0; i<selectList.size(); i++) {
            updateBitmaps.add(new File(selectList.get(i).getCompressPath()));
        }
        iReleaseTopicPresenter.pushTopic(typeId,cid,title,content,"1",updateBitmaps);
    }

    /**
     * 话题分类
     * @param typeList 话题分类
     */
    @Override
    public void fillData(ArrayList<TopicTypeBean> typeList) {
        // Only a non-empty list is taken. For a list [A, B], the label shows A's name and typeId
        // becomes A's id until the user picks another.
        if(typeList != null && typeList.size() > 0){
            tv_type.setText(typeList.get(0).getName());
            typeId = typeList.get(0).getId();
            this.typeList = typeList;
        }
    }

    /**
     * 选择类型
     */
    private void initOptionPicker() {
        // A new picker is built on each tap. Only options1 is used, as an index into typeList,
        // because the list is single-level.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = typeList.get(options1).getPickerViewText();
                tv_type.setText(tx);
                typeId = typeList.get(options1).getId();
            }
        })
                .setTitleText("请选择话题分类")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        // Wheel labels come from each TopicTypeBean's getPickerViewText.
        pvOptions.setPicker(typeList);
        if (pvOptions != null && !pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    @Override
    public void showErroeMsg(String err) {
        // Every error path ends here, so enabling the button here lets the user try again.
        bt_submit.setEnabled(true);
        ToastUtil.show(ReleaseTopicActivity.this, err);
    }

    @Override
    public void back() {
        this.finish();
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading,true,"请稍后...",true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * 回调，图片选择
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // 图片选择结果回调
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // Replaces the selection with the gallery result; earlier picks survive only
                    // if they were kept in the gallery, where selectionMedia preselected them.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                    }

                    // The adapter still holds the old list object, so it must be given the new one
                    // before the refresh.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                }


                break;
        }
    }
    /**
     * Opens the image gallery for multiple selection (1 to maxSelectNum), with the camera allowed,
     * no cropping, no GIFs and compression on, and with the current selectList preselected. The
     * result returns to onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ReleaseTopicActivity.this)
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


    /**
     * Makes the view focusable even in touch mode so that requestFocus can succeed; a null view is
     * ignored.
     */
    public void requestFocus(View view) {
        if(view!=null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }
}
