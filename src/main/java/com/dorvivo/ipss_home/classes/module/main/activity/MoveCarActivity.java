/*
 * Move-car request form. The presenter starts loading the house list as soon as it is created, and
 * updateData turns that list into park_list choices. The parking row passes those choices and the
 * last picked index to the picker, and the picker's answer sets select_park. Submit validates the
 * form, adds the community id and passes everything to the presenter. The presenter reports back
 * through showMessage, the progress callbacks and back().
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMoveCarActivityView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.MoveCarActivityPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IMoveCarActivityPresenter;
import com.velvivia.jx_home.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 挪车申请: parking space (picked in HouseSelectActivity), plate, reason, applicant and phone.
 * The head's right button opens my move-car records.
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_move_car)
public class MoveCarActivity extends BaseActivity implements IMoveCarActivityView {
    /**
     * Request code for the parking picker; onActivityResult ignores results from any other
     * request.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * The picker must answer with this code and not RESULT_OK, or its choice is ignored.
     */
    private static final int RESULT_CODE = 1002;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.id_over)
    private TextView id_over;
    @Click
    @Id(R.id.ll_park)
    private LinearLayout ll_park;
    @Id(R.id.tv_park)
    private TextView tv_park;
    @Id(R.id.ed_car_number)
    private EditText ed_car_number;
    @Id(R.id.ed_content)
    private EditText ed_content;
    @Id(R.id.ed_name)
    private EditText ed_name;
    @Id(R.id.ed_phone)
    private EditText ed_phone;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    private IMoveCarActivityPresenter iMoveCarActivityPresenter;
    /**
     * Picker choices built in updateData. The list stays empty until the presenter delivers data,
     * and while it is empty the picker does not open.
     */
    private ArrayList<HouseBean> park_list = new ArrayList<>();
    /**
     * Null until a parking space is picked, and submit stops while it is null.
     */
    private HouseBean select_park;
    /**
     * Index of the last pick, sent back to the picker so it opens on that entry; it is 0 before
     * any pick.
     */
    private int park_select_index;

    @Override
    public void initPresenterComple() {
        iMoveCarActivityPresenter = new MoveCarActivityPresenter(this, this);
        iMoveCarActivityPresenter.loadHouseData();
    }

    @Override
    public void initView() {
        tvw_title.setText("挪车申请");
        id_over.setText("我的挪车");
        id_over.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                getToActivity(MyMoveCarActivity.class, null);
                break;
            case R.id.ll_park:
                if (park_list.size() > 0) {
                    Intent intent = new Intent(this, HouseSelectActivity.class);
                    Bundle bundle = new Bundle();
                    // Cast because putSerializable takes a Serializable; the ArrayList already
                    // implements it.
                    bundle.putSerializable("house_list", (Serializable) park_list);
                    bundle.putInt("select_index", park_select_index);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ToastUtil.show(this, "车位暂无数据");
                }
                break;
            case R.id.bt_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks parking space, then plate, then applicant, then phone, and the first failure shows a
     * toast and stops. The reason text is optional and sent as typed.
     */
    private void submit() {
        String carNumber = ed_car_number.getText().toString().trim();
        String name = ed_name.getText().toString().trim();
        String phone = ed_phone.getText().toString().trim();
        if (select_park == null) {
            showErroeMsg("请选择车位");
            return;
        }
        if (StringUtil.isEmpty(carNumber)) {
            showErroeMsg("请输入车牌号");
            return;
        }
        if (StringUtil.isEmpty(name)) {
            showErroeMsg("请输入申请人");
            return;
        }
        if (!StringUtil.checkMobileNumber(phone)) {
            showErroeMsg("请输入正确的手机号码");
            return;
        }
        CommunityBean communityBean = loadCommunityInfo();
        // A null community sends an empty id instead of stopping. The attachment list passed here
        // is always empty.
        iMoveCarActivityPresenter.moveCarApplication(communityBean == null ? "" : communityBean.getId(), name, phone,
                select_park.getId(), carNumber, ed_content.getText().toString().trim(), new ArrayList<File>());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold: request code 1001, result code 1002 and a non-null
        // "house" extra.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && data.getSerializableExtra("house") != null) {
            select_park = (HouseBean) data.getSerializableExtra("house");
            park_select_index = data.getIntExtra("select_index", 0);
            tv_park.setText(select_park.getHouseName());
        }
    }

    @Override
    public void updateData(ArrayList<HouseInfoBean> houseInfoBeans) {
        // Cleared first, so a reload replaces the choices instead of adding duplicates.
        park_list.clear();
        for (HouseInfoBean bean : houseInfoBeans) {
            HouseBean houseBean = new HouseBean();
            // Building and house names are joined with nothing between them; for example, "B2" and
            // "012" give "B2012".
            houseBean.setHouseName(bean.getBuilding().getName() + bean.getHouse().getName());
            // The house id, not the building id, is the value submit later sends as the parking
            // space.
            houseBean.setId(bean.getHouse().getId());
            park_list.add(houseBean);
        }
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showErroeMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.show(this, s);
    }

    @Override
    public void back() {
        finish();
    }
}
