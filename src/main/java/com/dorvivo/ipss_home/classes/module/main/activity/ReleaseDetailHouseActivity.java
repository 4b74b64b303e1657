/*
 * Shows the details of one published rental or sale listing and lets the user withdraw it.
 * initPresenterComple reads the listing id, type and page title from the intent extras and chooses
 * which price rows are visible. It then creates a ReleaseDetailHousePresenter with this activity
 * as its view and requests the detail. The loaded ReleaseDetailBean arrives through the update
 * callback, which fills the text fields, facility rows and photos and decides whether the cancel
 * button shows. Tapping that button opens a confirm dialog whose confirm listener calls
 * cancelRelease on the same presenter.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IReleaseDetailHouseView;
import com.dorvivo.ipss_home.classes.module.main.bean.ReleaseDetailBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ReleaseDetailHousePresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IReleaseDetailHousePresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源发布详情页面
 */

@Head(R.layout.activity_head)
@Layout(R.layout.activity_release_house_detail)

public class ReleaseDetailHouseActivity extends BaseActivity implements IReleaseDetailHouseView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;//返回

    @Id(R.id.id_title)
    private TextView tvw_title;//标题

    @Id(R.id.recycler)
    private RecyclerView recyclerView;//房源照片

    @Id(R.id.tv_tittle)
    private TextView tv_tittle;//房源标题

    @Id(R.id.tv_phone)
    private TextView tv_phone;//联系电话

    @Id(R.id.tv_renovation)
    private TextView tv_renovation;//房屋装修

    @Id(R.id.tv_house_type)
    private TextView tv_house_type;//房屋类型

    @Id(R.id.tv_area)
    private TextView tv_area;//建筑面积

    @Id(R.id.tv_orientation)
    private TextView tv_orientation;//房屋朝向

    @Id(R.id.tv_floor)
    private TextView tv_floor;//楼层

    @Id(R.id.tv_address)
    private TextView tv_address;//房屋位置

    @Id(R.id.tv_deposit_method)
    private TextView tv_deposit_method;//押金方式

    @Id(R.id.tv_rent)
    private TextView tv_rent;//房屋租金

    @Id(R.id.ll_price)
    private LinearLayout ll_price;//房屋售价容器

    @Id(R.id.ll_total_price)
    private LinearLayout ll_total_price;//房屋售价总价容器

    @Id(R.id.ll_rent)
    private LinearLayout ll_rent;//房租容器

    @Id(R.id.ll_deposit_method)
    private LinearLayout ll_deposit_method;//押金方式容器

    @Id(R.id.tv_price)
    private TextView tv_price;//房屋单价

    @Id(R.id.tv_total_price)
    private TextView tv_total_price;//房屋总价

    @Id(R.id.tv_explain)
    private TextView tv_explain;//房源说明

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;//取消发布

    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;

    @Id(R.id.is_key)
    private ImageView is_key;

    @Id(R.id.ll_configure)
    private LinearLayout ll_configure;

    /**
     * Created in initPresenterComple. The confirm listener calls cancelRelease on it, so that
     * method must run before a release can be cancelled.
     */
    IReleaseDetailHousePresenter iReleaseDetailPresenter;

    /**
     * Confirm dialog built lazily by showDialog(). Either dialog button sets it back to null, so
     * the next tap builds a fresh one.
     */
    private Dialog dialog = null;

    //房源id
    private String id;

    //0租房，1卖房
    private int type = 0;

    /**
     * Left empty; all setup happens in initPresenterComple.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initPresenterComple() {
        // With no extras, id stays null and type keeps 0, so the page shows the rental layout and
        // still requests a detail with a null id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");//房源id
            // Bundle.getInt returns 0 when the key is absent, which also selects the rental
            // layout.
            type = bundle.getInt("type");//0租房，1卖房
            tvw_title.setText(bundle.getString("name"));//标题
        }

        // Only visibility is decided here; update fills both rent and sale fields regardless. For
        // example, type 1 shows the unit-price and total-price rows and hides the rent and deposit
        // rows.
        if (type == 0) {
            ll_price.setVisibility(View.GONE);
            ll_total_price.setVisibility(View.GONE);
            ll_rent.setVisibility(View.VISIBLE);
            ll_deposit_method.setVisibility(View.VISIBLE);
        } else {
            ll_price.setVisibility(View.VISIBLE);
            ll_total_price.setVisibility(View.VISIBLE);
            ll_rent.setVisibility(View.GONE);
            ll_deposit_method.setVisibility(View.GONE);
        }
        // The presenter receives this activity as its view, and the detail request is sent right
        // after with the id read above.
        iReleaseDetailPresenter = new ReleaseDetailHousePresenter(this);
        iReleaseDetailPresenter.getLeaseDetail(id);
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The progress dialog appears only when the caller asks for it, but onRequestEnd cancels
        // unconditionally.
        if (isShowDialog) {
            AlertDialogUtil.showProgressDlg(ReleaseDetailHouseActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
        }
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(ReleaseDetailHouseActivity.this);
    }

    @Override
    public void update(ReleaseDetailBean bean) {
        // A null bean changes nothing, and the fields keep their layout text.
        if (bean != null) {
            tv_tittle.setText(bean.getTitle());
            tv_phone.setText(bean.getCustomerPhone());
            tv_renovation.setText(bean.getDecorationStandard());
            tv_house_type.setText(bean.getHouseLayout());
            tv_area.setText(bean.getGrossArea() + "㎡");
            tv_orientation.setText(bean.getOrient());
            tv_floor.setText(bean.getFloor());
            tv_address.setText(bean.getAddress());
            // Rent, unit price and total price each pass through ArithUtil.formate2 before their
            // unit suffix is appended. All three are set whatever the listing type.
            tv_rent.setText(ArithUtil.formate2(bean.getRentAmount()) + "元/月");
            tv_deposit_method.setText(bean.getDepositType());
            tv_price.setText(ArithUtil.formate2(bean.getUnitPriceAmount()) + "元");
            tv_total_price.setText(ArithUtil.formate2(bean.getTotalAmount()) + "元");
            tv_explain.setText(bean.getMemo());
            // The key flag only chooses which of two drawables the is_key image shows.
            if (bean.isKey()) {
                is_key.setImageResource(R.drawable.ad_pay_ico_sel_no);
            } else {
                is_key.setImageResource(R.drawable.ad_pay_ico_sel_off);
            }


            //配套设施集合
            if (bean.getSupportingFacilities() != null) {
                // A null list leaves any earlier facility rows in place. A non-null list, even an
                // empty one, rebuilds the rows.
                initData(bean.getSupportingFacilities());
            }


            //房源照片
            if (!StringUtil.isEmpty(bean.getImageAttachments())) {
                // The attachments are one comma-separated string. For example, "a.jpg,b.jpg" gives
                // two entries, each resolved through PicassoHelper.imgPath.
                String[] imgs = bean.getImageAttachments().split(",");
                ArrayList<String> pics = new ArrayList<>();
                for (int i = 0; i < imgs.length; i++) {
                    pics.add(PicassoHelper.imgPath(imgs[i]));
                    addImage(pics);
                }
            }


            //租赁状态为2或-2时不能取消发布
            if (bean.getLeaseStatus() == 2 || bean.getLeaseStatus() == -2) {
                bt_submit.setVisibility(View.GONE);
            } else {
                // Any status other than the two excluded ones keeps the button visible.
                bt_submit.setVisibility(View.VISIBLE);
            }

        }
    }

    public void addImage(ArrayList<String> stringArrayList) {
       // Hands the path list to BaseActivity's setRecyclerView with an empty last argument.
       setRecyclerView(this,recyclerView,stringArrayList,"");
    }

    private void initData(List<String> supportingFacilitiesList) {
        // Clearing first makes a repeated update replace the rows rather than append to them.
        ll_configure.removeAllViews();
        for (int i = 0; i < supportingFacilitiesList.size(); i++) {

            // Inflated without a parent and then added to ll_configure, giving one row per
            // facility string in list order.
            View convertView =  LayoutInflater.from(ReleaseDetailHouseActivity.this).inflate(R.layout.house_configure_item, null);

            TextView name =  convertView.findViewById(R.id.name);
            String bean = supportingFacilitiesList.get(i);
                name.setText(bean);
                ll_configure.addView(convertView);

        }

    }

    @Override
    public void onLick(View view) {
        // Handles the back icon and the cancel-release button, the two fields marked @Click.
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
            // The guard makes a second tap harmless. Clearing the field means the next showDialog
            // builds a new dialog with the current title.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog is closed before the request, and cancelRelease runs even if the dialog
            // was no longer showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

            iReleaseDetailPresenter.cancelRelease();
        }
    };

    private void showDialog() {
        // The dialog is reused while the field is non-null. Its message is the trimmed page title
        // taken from the "name" extra.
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
        // Skips a null dialog or one already showing, so repeated taps never call show twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
