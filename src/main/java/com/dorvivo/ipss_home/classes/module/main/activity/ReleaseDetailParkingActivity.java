/*
 * Shows the details of one published parking-space listing for rent or sale and lets the user
 * withdraw it. It uses the same view interface and the same ReleaseDetailHousePresenter as the
 * house page. initPresenterComple reads the id, type and title from the extras, chooses the
 * visible price rows and requests the detail. update fills the fields and builds the photo grid
 * through this class's own addImage, where tapping a photo opens a full-screen preview. The cancel
 * button goes through the shared confirm dialog to the presenter's cancelRelease.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.adapter.GridAdapter;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.FullyGridLayoutManager;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseDetailHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseDetailHousePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseDetailHousePresenter;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

/**
 * 车位发布详情页面
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_parking_detail)

public class ReleaseDetailParkingActivity extends BaseActivity implements IReleaseDetailHouseView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;//返回

    @Id(R.id.id_title)
    private TextView tvw_title;//标题

    @Id(R.id.recycler)
    private RecyclerView mRecyclerView;//车位照片

    @Id(R.id.tv_phone)
    private TextView tv_phone;//联系电话

    @Id(R.id.tv_title)
    private TextView tv_title;//标题

    @Id(R.id.tv_parking_type)
    private TextView tv_parking_type;//车位类型

    @Id(R.id.tv_number)
    private TextView tv_number;//车位编号

    @Id(R.id.tv_address)
    private TextView tv_address;//车位位置

    @Id(R.id.ll_free)
    private LinearLayout ll_free;//车位租金容器

    @Id(R.id.tv_free)
    private TextView tv_free;

    @Id(R.id.ll_lease_way)
    private LinearLayout ll_lease_way;//租赁方式容器

    @Id(R.id.lease_way)
    private TextView lease_way;

    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;//金额

    @Id(R.id.tv_total_price)
    private TextView tv_total_price;//金额

    @Id(R.id.tv_area)
    private TextView tv_area;//面积

    @Id(R.id.tv_explain)
    private TextView tv_explain;//车位说明

    @Id(R.id.gridview)
    private MyGridView gridview;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;//取消发布

    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    /**
     * Assigned in initPresenterComple; okClickListener depends on it being set.
     */
    IReleaseDetailHousePresenter iReleaseDetailPresenter;

    /**
     * Built on first tap of the cancel button and cleared by either dialog button, so each new tap
     * after closing builds a fresh dialog.
     */
    private Dialog dialog = null;

    //房源id
    private String id;

    //0租房，1卖房
    private int type = 0;

    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {
        // Missing extras leave id null and type 0, which shows the rental rows; a missing "type"
        // key also reads as 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");//房源id
            type = bundle.getInt("type");//0租房，1卖房
            tvw_title.setText(bundle.getString("name"));//标题
        }

        // Type 0 shows the rent and lease-way rows. Any other value shows only the total-price
        // row.
        if (type == 0) {
            ll_free.setVisibility(View.VISIBLE);
            ll_lease_way.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.GONE);
        } else {
            ll_free.setVisibility(View.GONE);
            ll_lease_way.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.VISIBLE);
        }
        // The activity passes itself as the view, then the detail for id is requested immediately.
        iReleaseDetailPresenter = new ReleaseDetailHousePresenter(this);
        iReleaseDetailPresenter.getLeaseDetail(id);
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The progress dialog is shown only on request, while onRequestEnd always cancels.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(ReleaseDetailParkingActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(ReleaseDetailParkingActivity.this);
    }

    @Override
    public void update(ReleaseDetailBean bean) {
        // Nothing is updated for a null bean.
        if (bean != null) {
            tv_title.setText(bean.getTitle());
            tv_phone.setText(bean.getCustomerPhone());
            // The shared bean's house fields are reused here: the house type fills the parking
            // type, the house name fills the space number, and the deposit type fills the
            // lease-way label.
            tv_parking_type.setText(bean.getHouseType());
            tv_number.setText(bean.getHouseName());
            tv_address.setText(bean.getAddress());
            // Rent and total are both formatted and filled regardless of which rows
            // initPresenterComple left visible.
            tv_free.setText(ArithUtil.formate2(bean.getRentAmount()) + "元/月");
            lease_way.setText(bean.getDepositType());
            tv_total_price.setText(ArithUtil.formate2(bean.getTotalAmount()) + "元");
            tv_area.setText(bean.getGrossArea() + "㎡");
            tv_explain.setText(bean.getMemo());

            //车位照片
            if (!StringUtil.isEmpty(bean.getImageAttachments())) {
                // Splits the comma-separated attachments. For example, "p1.png,p2.png" yields two
                // paths, each passed through PicassoHelper.imgPath.
                String[] imgs = bean.getImageAttachments().split(",");
                ArrayList<String> pics = new ArrayList<>();
                for (int i = 0; i < imgs.length; i++) {
                    pics.add(PicassoHelper.imgPath(imgs[i]));
                    addImage(mRecyclerView, pics);
                }
            }

            //租赁状态为2或-2时不能取消发布
            if (bean.getLeaseStatus() == 2 || bean.getLeaseStatus() == -2) {
                // When hidden, the cancel dialog cannot be reached from this page.
                bt_submit.setVisibility(View.GONE);
            } else {
                bt_submit.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Does nothing for a null or empty list, leaving the recycler's visibility as the layout set
     * it. Otherwise it replaces the layout manager and adapter on every call.
     */
    public void addImage(RecyclerView recyclerView, ArrayList<String> stringArrayList) {
        if (stringArrayList != null) {
            if (stringArrayList.size() > 0) {

                // Wraps each path in a LocalMedia with 0, 0 and an empty string, so the adapter
                // and the preview share one list.
                final ArrayList<LocalMedia> localMediaArrayList = new ArrayList<>();
                for (int i = 0; i < stringArrayList.size(); i++) {
                    localMediaArrayList.add(new LocalMedia(stringArrayList.get(i),
                            0,0, ""));
                }

                // Vertical, non-reversed grid with Constants.spanCount columns.
                FullyGridLayoutManager manager = new FullyGridLayoutManager(ReleaseDetailParkingActivity.this, Constants.spanCount, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(manager);

                GridAdapter adapter = new GridAdapter(ReleaseDetailParkingActivity.this, "");
                adapter.setList(localMediaArrayList);
                // The adapter's select maximum is set to the number of photos shown.
                adapter.setSelectMax(localMediaArrayList.size());
                recyclerView.setAdapter(adapter);
                // The grid becomes visible only here, once at least one photo exists.
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // Opens PictureSelector's external preview at the tapped position over the
                        // full photo list, using the default picture style.
                        if (stringArrayList.size() > 0) {
                            PictureSelector.create(ReleaseDetailParkingActivity.this)
                                    .themeStyle(R.style.picture_default_style)
                                    .openExternalPreview(position, localMediaArrayList);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onLick(View view) {
        // Routes clicks from the two @Click fields: the submit button opens the confirm dialog,
        // and the title icon closes the page.
        switch (view.getId()) {
            case R.id.bt_submit:
                showDialog();
                break;
            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Closing and clearing the field lets a later showDialog rebuild the dialog with the
            // title current at that time.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, then cancelRelease is called whether or not the
            // dialog was still open.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            iReleaseDetailPresenter.cancelRelease();
        }
    };

    private void showDialog() {
        // Builds the dialog only when none is held. Its message is the trimmed title text from the
        // "name" extra.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this,
                    "是否取消发布", tvw_title.getText().toString().trim(),
                    "以后再说", "立即取消",
                    cancelClickListener, okClickListener);
        }
        showDialog(dialog);
    }

    @Override
    public void showDialog(Dialog dialog) {
        // Ignores null and already-visible dialogs, so show is never called on a dialog that is
        // showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
