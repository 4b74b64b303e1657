/*
 * Screen for creating or editing a temporary parking booking. It pre-fills the owner's name and
 * phone from a stored JSON record and asks the presenter for the community's houses, which arrive
 * in updateData. The user picks a house in a separate screen, sets the start and end times with
 * pickers and fills an eight-cell plate through a license keyboard. submitData checks every field
 * and passes it to the presenter with submit type "0" from the save button or "1" from the submit
 * button. When a TemporaryBean comes in the extras, the fields are filled from it and its id is
 * sent so the presenter call targets that booking.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.ITemporaryParkView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.TemporaryBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.main.presenter.TemporaryParkPresenter;
import com.velvivia.jx_home.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_temporary_park_actvity)
public class TemporaryParkActvity extends BaseActivity implements ITemporaryParkView {
    /**
     * Broadcast action the receiver registered in initView listens for.
     */
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    /**
     * Intent extra key under which that broadcast carries the entered plate.
     */
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    /**
     * Request code for HouseSelectActivity; onActivityResult only accepts a result with this
     * request code and RESULT_CODE.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.ed_name)
    private EditText edName;
    @Id(R.id.ed_phone_number)
    private EditText edPhoneNumber;
    @Id(R.id.tv_number1)
    private TextView tv_number1;
    @Id(R.id.tv_number2)
    private TextView tv_number2;
    @Id(R.id.tv_number3)
    private TextView tv_number3;
    @Id(R.id.tv_number4)
    private TextView tv_number4;
    @Id(R.id.tv_number5)
    private TextView tv_number5;
    @Id(R.id.tv_number6)
    private TextView tv_number6;
    @Id(R.id.tv_number7)
    private TextView tv_number7;
    @Id(R.id.tv_number8)
    private TextView tv_number8;
    @Id(R.id.tv_start_time)
    private TextView tvStartTime;
    @Id(R.id.tv_end_time)
    private TextView tvEndTime;
    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Click
    @Id(R.id.ll_start_time)
    private LinearLayout ll_start_time;
    @Click
    @Id(R.id.ll_end_time)
    private LinearLayout ll_end_time;
    @Click
    @Id(R.id.ll_number)
    private LinearLayout ll_number;
    @Id(R.id.ed_room)
    private TextView edRoom;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.btn_save)
    private Button btn_save;
    @Click
    @Id(R.id.bt_update)
    private Button bt_update;
    /**
     * Houses built by updateData; passed as the "house_list" extra when picking a house.
     */
    private List<HouseBean> house_list = new ArrayList<>();
    TemporaryParkPresenter temporaryParkPresenter;
    private LicenseKeyboardUtil keyboardUtil;
    /**
     * Set by updateData or by the selection screen's result; submitData takes the house id from
     * it, not from the room text.
     */
    private HouseBean select_houseBean;
    /**
     * Position of the current house, sent to the selection screen as "select_index" and updated
     * from its result.
     */
    private int house_select_index;
    private String cid;
    /**
     * Stays empty for a new booking; initBundleData sets it to the edited booking's id, and
     * submitData sends it as the first presenter argument.
     */
    private String temporaryId = "";
    /**
     * Booking passed in for editing, or null; updateData uses its houseId to choose the selected
     * house.
     */
    TemporaryBean temporaryBean;
    @Override
    public void initPresenterComple() {
        // Gson returns null when no JSON was stored, so the null check below skips the pre-fill.
        String validateCommunityJson = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        Type validateBeanType = new TypeToken<ValidatePersonInfo>() {
        }.getType();
        ValidatePersonInfo validatePersonInfo = new Gson().fromJson(validateCommunityJson, validateBeanType);
        if (validatePersonInfo != null) {
            if (validatePersonInfo.getNameJson() != null) {
                edName.setText(validatePersonInfo.getNameJson().getName());
            }
            if (validatePersonInfo.getPhoneJson() != null) {
                edPhoneNumber.setText(validatePersonInfo.getPhoneJson().getPhone());
            }

        }
        // If no community is loaded, cid stays null and is still passed to loadHouseData.
        CommunityBean mCommunityBean = loadCommunityInfo();
        if (mCommunityBean != null) {
            cid = mCommunityBean.getId();


        }
        // The presenter must exist before initBundleData runs, because that method calls
        // loadHouseData on it.
        temporaryParkPresenter = new TemporaryParkPresenter(this, this);
        temporaryParkPresenter.loadHouseData(cid);
    }


    private BroadcastReceiver receiver;

    @Override
    public void initView() {
        tvw_title.setText("临停预约");

        IntentFilter finishFilter = new IntentFilter(TemporaryParkActvity.INPUT_LICENSE_COMPLETE);
        // One-shot receiver: it hides the plate keyboard when a non-empty plate arrives, then
        // unregisters itself whatever the content was. Setting the field to null stops onDestroy
        // from unregistering it a second time.
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra(INPUT_LICENSE_KEY);
                if (license != null && license.length() > 0) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                }
                TemporaryParkActvity.this.unregisterReceiver(this);
                receiver = null;
            }
        };
        // If no broadcast ever arrives the receiver is unregistered in onDestroy.
        registerReceiver(receiver, finishFilter);

        // Needs temporaryParkPresenter and cid from initPresenterComple when editing a booking.
        initBundleData();
    }
    /**
     * Clicks are dispatched by view id. The plate keyboard is hidden before the house or time
     * choosers open.
     */
    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // The button is disabled until showErroeMsg re-enables it after a failed check, so
                // a second tap cannot send the form twice.
                bt_submit.setEnabled(false);
                submitData("1");
                break;
            case R.id.ll_room:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                switchHouse();
                break;
            // submitData reads the picked start time back from tvStartTime.
            case R.id.ll_start_time://开始时间
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                TimeSelectUtils starttime = TimeSelectUtils.newInstance();
                starttime.showTimePicker(TemporaryParkActvity.this, tvStartTime);
                break;
            case R.id.ll_end_time://结束时间
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                TimeSelectUtils endtime = TimeSelectUtils.newInstance();
                endtime.showTimePicker(TemporaryParkActvity.this, tvEndTime);
                break;
            // The keyboard is created on the first tap, bound to the eight plate cells, and reused
            // after that; initCodeName may already have created it.
            case R.id.ll_number:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(this, new TextView[]{tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7, tv_number8});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.btn_save:
                btn_save.setEnabled(false);
                submitData("0");
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open plate keyboard without calling super, so the screen stays open;
            // a second back press leaves normally.
            if (keyboardUtil != null && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the trimmed form values and checks them in a fixed order, stopping at the first
     * failure. submitType picks which button showErroeMsg re-enables. When every check passes, the
     * presenter receives the values.
     */
    public void submitData(String submitType) {
        String room = edRoom.getText().toString().trim();
        String name = edName.getText().toString().trim();
        String phoneNumber = edPhoneNumber.getText().toString().trim();
        String one_carNumber = tv_number1.getText().toString().trim();
        String two_carNumber = tv_number2.getText().toString().trim();
        String three_carNumber = tv_number3.getText().toString().trim();
        String four_carNumber = tv_number4.getText().toString().trim();
        String five_carNumber = tv_number5.getText().toString().trim();
        String six_carNumber = tv_number6.getText().toString().trim();
        String seven_carNumber = tv_number7.getText().toString().trim();
        String eight_carNumber = tv_number8.getText().toString().trim();
        // The eight cells are joined without separators; for example, cells
        // "A","B","1","2","3","4","5","" give "AB12345". Only a fully empty plate fails the check
        // below.
        String carNumber = one_carNumber + two_carNumber + three_carNumber + four_carNumber + five_carNumber + six_carNumber + seven_carNumber + eight_carNumber;
        String startTime = tvStartTime.getText().toString().trim();
        String endTime = tvEndTime.getText().toString().trim();
        if (room.isEmpty()) {
            showErroeMsg("请输入房间号",submitType);
            return;
        }

        // The id comes from the selected house, so typed room text alone does not decide the
        // house.
        String house_id = select_houseBean.getId();

        if (StringUtil.isEmpty(house_id)) {
            showErroeMsg("请选择房间号",submitType);
            return;
        }
        if (name.isEmpty()) {
            showErroeMsg("请输入车主姓名",submitType);

            return;
        }
        if (phoneNumber.isEmpty()) {
            showErroeMsg("请输入车主电话",submitType);

            return;
        }
        if (carNumber.isEmpty()) {
            showErroeMsg("请选择车牌号",submitType);

            return;
        }
        if (startTime.isEmpty()) {
            showErroeMsg("请选择开始时间",submitType);
            return;
        }
        if (endTime.isEmpty()) {
            showErroeMsg("请选择结束时间",submitType);
            return;
        }
        // An empty temporaryId marks a new booking; otherwise it is the edited booking's id.
        temporaryParkPresenter.subMitTemporary(temporaryId, submitType, house_id, name, phoneNumber, carNumber, startTime, endTime);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * Type "0" re-enables the save button and "1" the submit button; any other value only shows
     * the toast.
     */
    @Override
    public void showErroeMsg(String err,String submitType) {
        if(submitType.equals("0")){
            btn_save.setEnabled(true);
        }else if(submitType.equals("1")){
            bt_submit.setEnabled(true);
        }
        ToastUtil.show(this, err);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void back() {
        finish();
    }

    /**
     * Called with the presenter's house data. Each entry becomes a HouseBean whose name joins the
     * community, building and house names and whose id is the house id.
     */
    @Override
    public void updateData(ArrayList<HouseInfoBean> list) {
        house_list.clear();
        for (HouseInfoBean bean:list
             ) {
            String name = bean.getCommunity().getName() + bean.getBuilding().getName() + bean.getHouse().getName();
            String id = bean.getHouse().getId();
            HouseBean houseBean = new HouseBean();
            houseBean.setHouseName(name);
            houseBean.setId(id);
            house_list.add(houseBean);
        }
        // With no houses, the previous selection and the room text are left as they were.
        if (house_list.isEmpty()) {
            return;
        }
        // A booking opened for editing keeps its own house; otherwise the first house is chosen.
        house_select_index = 0;
        // Only the last house whose id equals the booking's houseId is chosen, and index 0 is kept
        // when none match. For example, ids [a,b,c] with houseId "b" give index 1.
        for (int i = 0; temporaryBean != null && i < house_list.size(); i++) {
            if (house_list.get(i).getId().equals(temporaryBean.houseId)) {
                house_select_index = i;
            }
        }
        select_houseBean = house_list.get(house_select_index);
        edRoom.setText(select_houseBean.getHouseName());
    }

    /**
     * The selection screen opens only after houses have loaded; the list and the current index
     * travel as extras.
     */
    private void switchHouse() {
        if (house_list != null && house_list.size() > 0) {
            Intent intent = new Intent(this, HouseSelectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("house_list", (Serializable) house_list);
            bundle.putInt("select_index", house_select_index);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            ToastUtil.show(this, "房间暂无数据");
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The index defaults to 0 when absent, and the room text changes only when a house was
        // returned.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            select_houseBean = (HouseBean) data.getSerializableExtra("house");
            house_select_index = data.getIntExtra("select_index", 0);
            if (select_houseBean != null) {
                edRoom.setText(select_houseBean.getHouseName());
            }
        }
    }

    /**
     * Fills the form from a "temporaryBean" parcel when one was passed, then sets which buttons
     * show.
     */
    public void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            temporaryBean = bundle.getParcelable("temporaryBean");
        }
        if (temporaryBean != null) {
            // This reloads houses a second time for the same cid; updateData then selects the
            // house stored in temporaryBean again.
            temporaryParkPresenter.loadHouseData(cid);
            edName.setText(temporaryBean.contactName);
            edPhoneNumber.setText(temporaryBean.contactPhone);
            initCodeName(temporaryBean.carCode);
            tvStartTime.setText(temporaryBean.startTime);
            tvEndTime.setText(temporaryBean.endTime);
            temporaryId = temporaryBean.id;
            // Audit status "1" or "3" leaves only the submit button; any other status shows both
            // save and submit.
            if(temporaryBean.auditStatus.equals("1") ||temporaryBean.auditStatus.equals("3") ){
                btn_save.setVisibility(View.GONE);
                bt_submit.setVisibility(View.VISIBLE);
            }else{
                btn_save.setVisibility(View.VISIBLE);
                bt_submit.setVisibility(View.VISIBLE);
            }
        }
    }




    /**
     * Clears all eight cells, then writes the code's characters one per cell in order. Characters
     * past the eighth are ignored, so "AB12345" fills seven cells and leaves the last one blank. A
     * keyboard bound to the cells is made only for a non-empty code and replaces any earlier one.
     */
    public void initCodeName(String code) {

        tv_number1.setText("");
        tv_number2.setText("");
        tv_number3.setText("");
        tv_number4.setText("");
        tv_number5.setText("");
        tv_number6.setText("");
        tv_number7.setText("");
        tv_number8.setText("");
        if(!StringUtil.isEmpty(code)){
            for (int i = 0; i < code.length(); i++) {
                if (i == 0) {
                    tv_number1.setText(String.valueOf(code.charAt(i)));
                } else if (i == 1) {
                    tv_number2.setText(String.valueOf(code.charAt(i)));
                } else if (i == 2) {
                    tv_number3.setText(String.valueOf(code.charAt(i)));
                } else if (i == 3) {
                    tv_number4.setText(String.valueOf(code.charAt(i)));
                } else if (i == 4) {
                    tv_number5.setText(String.valueOf(code.charAt(i)));
                } else if (i == 5) {
                    tv_number6.setText(String.valueOf(code.charAt(i)));
                } else if (i == 6) {
                    tv_number7.setText(String.valueOf(code.charAt(i)));
                } else if (i == 7) {
                    tv_number8.setText(String.valueOf(code.charAt(i)));
                }
            }

            keyboardUtil = new LicenseKeyboardUtil(this, new TextView[]{tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7, tv_number8});
        }

    }

    /**
     * Unregisters the receiver only if its one-shot handler has not already done so.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

}
