/*
 * Collects a visitor access authorization (owner and visitor names and phones, an eight-cell
 * plate, a room and a time window), validates it and hands it to ApplyDoorPresneter. The "type"
 * extra picks the mode. For "1", the stored identity fills and locks the owner fields and the
 * visitor fields are required. Otherwise it fills the visitor fields and the owner fields are
 * required. Rooms are requested by owner phone and come back through fillRoomNoList, which opens a
 * picker. A one-shot broadcast receiver hides the plate keyboard when input completes.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.TimeSelectUtils;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IApplyDoorView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ApplyDoorPresneter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IApplyDoorPresneter;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门禁申请
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_apply_door)
public class ApplyDoorActivity extends BaseActivity implements IApplyDoorView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_car_code)
    private EditText edt_car_code;
    @Id(R.id.tv_start_time)
    private TextView tv_start_time;
    @Id(R.id.tv_end_time)
    private TextView tv_end_time;
    @Id(R.id.edt_visitor_phone)
    private EditText edt_visitor_phone;
    @Id(R.id.edt_visitor_name)
    private EditText edt_visitor_name;


    @Click
    @Id(R.id.bt_apply)
    private Button bt_apply;
    @Click
    @Id(R.id.ll_start_time)
    private LinearLayout ll_start_time;
    @Click
    @Id(R.id.ll_end_time)
    private LinearLayout ll_end_time;

    @Click
    @Id(R.id.ll_room)
    private LinearLayout ll_room;
    @Id(R.id.tv_room)
    private TextView tv_room;
    @Id(R.id.visitor_name)
    private TextView visitor_name;

    /**
     * Broadcast action that the receiver in initView listens for; its extra under
     * INPUT_LICENSE_KEY carries the entered plate text.
     */
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";
    public static final String INPUT_LICENSE_KEY = "LICENSE";

    @Click
    @Id(R.id.ll_key_bord)
    private LinearLayout ll_key_bord;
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

    /**
     * Created lazily on the first tap on the keyboard area and reused afterwards; it is null until
     * then, so every use is null-checked.
     */
    private LicenseKeyboardUtil keyboardUtil;

    private IApplyDoorPresneter iApplyDoorPresneter;

    //房间选择器
    OptionsPickerView pvOptions3;
    /**
     * Rooms returned for the owner phone held in phone; the picker reads entries by index, so this
     * must stay the list the picker was built from.
     */
    private List<HouseBean> options3Items = new ArrayList<>();

    //选中的房间id
    private String roomIdString;
    /**
     * Owner phone used for the last room request; getRoom compares the current field against it to
     * decide whether the cached list can be reused.
     */
    private String phone;

    /**
     * Registered in initView and unregistered either by itself on its first broadcast or in
     * onDestroy; both places set it back to null, so onDestroy skips a receiver that already
     * removed itself.
     */
    BroadcastReceiver receiver = null;
    /**
     * Mode from the launching intent's "type" extra: "1" selects the visitor-entry mode, and any
     * other value or null selects the owner-entry mode.
     */
    private String type;

    @Override
    public void initView() {

        tvw_title.setText("访客授权");
        IntentFilter finishFilter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // One-shot: after its first broadcast it unregisters itself, so later completion
        // broadcasts are ignored for the rest of this activity's life.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String licenseString = intent.getStringExtra(INPUT_LICENSE_KEY);
                // Only a non-empty plate hides the keyboard, but the receiver is dropped either
                // way.
                if (null != licenseString && licenseString.length() > 0) {
                    if (null != keyboardUtil)
                        keyboardUtil.hideKeyboard();
                }

                unregisterReceiver(this);
                receiver = null;
            }
        };
        registerReceiver(receiver, finishFilter);
        // initData branches on type, which is assigned only in initPresenterComple, so the prefill
        // lands in the right fields only if that method ran first.
        initData();
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }if ("1".equals(type)){
            visitor_name.setText("来访者");
        }

        iApplyDoorPresneter = new ApplyDoorPresneter(ApplyDoorActivity.this, this);
    }

    private void initData() {

        // The stored identity is a JSON string decoded with Gson; an empty value skips all prefill
        // and leaves every field editable.
        String validateCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
        if (!StringUtil.isEmpty(validateCommunityString)) {
            Type validateInfoBeanType = new TypeToken<ValidatePersonInfo>() {
            }.getType();
            ValidatePersonInfo validatePersonInfo = new Gson().fromJson(validateCommunityString, validateInfoBeanType);
            if (null != validatePersonInfo){
                // Prefilled fields are disabled so the stored name and phone cannot be changed; a
                // field whose stored value is empty stays editable.
                if ("1".equals(type)){
                    if (!StringUtil.isEmpty(validatePersonInfo.getNameJson().getName())) {
                        edt_name.setText(validatePersonInfo.getNameJson().getName());
                        edt_name.setEnabled(false);
                    }
                    if (!StringUtil.isEmpty(validatePersonInfo.getPhoneJson().getPhone())) {
                        edt_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
                        edt_phone.setEnabled(false);
                    }
                }else {
                    if (!StringUtil.isEmpty(validatePersonInfo.getNameJson().getName())) {
                        edt_visitor_name.setText(validatePersonInfo.getNameJson().getName());
                        edt_visitor_name.setEnabled(false);
                    }
                    if (!StringUtil.isEmpty(validatePersonInfo.getPhoneJson().getPhone())) {
                        edt_visitor_phone.setText(validatePersonInfo.getPhoneJson().getPhone());
                        edt_visitor_phone.setEnabled(false);
                    }
                }

            }
        }

    }

    @Override
    public void onLick(View v) {
        super.onLick(v);
        switch (v.getId()) {
            case R.id.ll_key_bord:     //键盘
                hintKeyboard();

                // Reuse the keyboard if it already exists; otherwise bind it to the eight plate
                // cells, which submit later joins in the same order, cell 1 to cell 8.
                if (null != keyboardUtil) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ApplyDoorActivity.this,
                            new TextView[]{tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7, tv_number8});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.ll_room:    //选择房间
                // Hide the plate keyboard before fetching or showing the room picker.
                if (null != keyboardUtil)
                    keyboardUtil.hideKeyboard();
                getRoom();
                break;
            case R.id.ll_start_time:  //开始时间
                hintKeyboard();
                if (null != keyboardUtil)
                    keyboardUtil.hideKeyboard();
                // The picker writes the chosen time into tv_start_time as text; submit later reads
                // that text and parses it with the pattern yyyy-MM-dd HH:mm:ss.
                TimeSelectUtils timeSelectUtils1 = TimeSelectUtils.newInstance();
                timeSelectUtils1.showTimePicker(this, tv_start_time);
                break;
            case R.id.ll_end_time:   //结束时间
                hintKeyboard();
                if (null != keyboardUtil)
                    keyboardUtil.hideKeyboard();
                TimeSelectUtils timeSelectUtils = TimeSelectUtils.newInstance();
                timeSelectUtils.showTimePicker(this, tv_end_time);
                break;
            case R.id.bt_apply:
                // Disabled to block repeat taps; each failed check in submit re-enables it through
                // showMession.
                bt_apply.setEnabled(false);
                submit();
                break;

            case R.id.id_title_menu:
                finish();
                break;
        }
    }

    //房间列表选择
    private void getRoom() {
        // A room request needs the owner phone, so an empty field only shows a prompt.
        if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
            ToastUtil.show(this, "请先输入业主手机");
        } else { //房间列表已存在
            // Reuse the cached rooms only if they are non-empty and were fetched for the same
            // trimmed phone. For example, rooms loaded for phone A followed by a change to phone B
            // send a new request for B. An empty result is never reused, so the same phone is
            // requested again.
            if (options3Items != null && options3Items.size() > 0 && edt_phone.getText().toString().trim().equals(phone))
                initOptionPicker3();
            else {
                // The phone is recorded before the response arrives, so it marks the last request
                // rather than a successful one.
                phone = edt_phone.getText().toString().trim();
                iApplyDoorPresneter.getRoomNo(edt_phone.getText().toString().trim()); //重新请求房间信息
            }
        }
    }

    private void submit() {

        String startTime = tv_start_time.getText().toString();
        String endTime = tv_end_time.getText().toString();
        String visitorPhone = edt_visitor_phone.getText().toString();

        //获取车牌
        String phone = edt_phone.getText().toString().trim();  //业主电话
        String visitor_name = edt_visitor_name.getText().toString().trim();
        String name = edt_name.getText().toString().trim();
        // The plate is the eight cells joined in order, and blank cells add nothing, so seven
        // filled cells give a seven-character plate.
        String license = tv_number1.getText().toString().trim() + tv_number2.getText().toString().trim() + tv_number3.getText().toString().trim() + tv_number4.getText().toString().trim() + tv_number5.getText().toString().trim() + tv_number6.getText().toString().trim() + tv_number7.getText().toString().trim() + tv_number8.getText().toString().trim();
        // Required fields depend on the mode: visitor name and phone for type "1", owner name and
        // phone otherwise. Each failure returns after showMession re-enables the button.
        if (("1").equals(type)){
            if (StringUtil.isEmpty(visitor_name)) {
                showMession("请输入来访者姓名");
                return;
            }else if (StringUtil.isEmpty(visitorPhone)) {
                showMession("请输入电话");
                return;
            }
        }else {
            if (StringUtil.isEmpty(name)) {
                showMession("请输入业主姓名");
                return;
            }
            else if (StringUtil.isEmpty(phone)) {
                showMession("请输入业主电话");
                return;
            }
        }
        // roomIdString is set only by the room picker's selection, so a room must be picked on
        // this screen before submitting.
        if (StringUtil.isEmpty(roomIdString)) {
            showMession("请选择房间");
            return;
        }

        if (StringUtil.isEmpty(startTime)) {
            showMession("请选择授权开始时间");
            return;
        }
        if (StringUtil.isEmpty(endTime)) {
            showMession("请选择授权截止时间");
            return;
        }

        // Both times are parsed with this pattern, the same one used below to truncate the current
        // time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            long st = df.parse(startTime).getTime();
            long et = df.parse(endTime).getTime();
            // A start equal to the end passes, since only a strictly later start is rejected.
            if (st > et) {
                showMession("开始时间不能晚于结束时间");
                return;
            }
        } catch (Exception e) {

        }

        try {
            Date date = new Date();
            // Formatting and then reparsing now drops its milliseconds, so an end time within the
            // current second still counts as not earlier than now.
            String s_minuteAgo = df.format(date);
            long et = df.parse(endTime).getTime();
            long nt = df.parse(s_minuteAgo).getTime();
            if (et < nt) {
                showMession("结束时间不能早于当前时间");
                return;
            }
        } catch (Exception e) {

        }
        // In type "1" the owner phone is sent as an empty string; the other mode sends the entered
        // owner phone.
        if ("1".equals(type)){
            iApplyDoorPresneter.submit(type, startTime, endTime, visitorPhone, license, "", roomIdString, visitor_name, name);
        }else {
            iApplyDoorPresneter.submit(type, startTime, endTime, visitorPhone, license, phone, roomIdString, visitor_name, name);
        }

    }

    @Override
    public void showMession(String mession) {
        ToastUtil.show(this, mession);
        // Every message re-enables the apply button, undoing the disable set in onLick.
        bt_apply.setEnabled(true);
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
    public void back() {
        finish();
    }

    @Override
    public void fillRoomNoList(List<HouseBean> roomBeanList) {
        // Replaces the cached rooms and opens the picker at once; this pairs with the phone that
        // getRoom recorded for the request.
        options3Items = roomBeanList;
        initOptionPicker3();
    }

    private void initOptionPicker3() {//条件选择器初始化
        //条件选择器3
        pvOptions3 = new OptionsPickerView.Builder(ApplyDoorActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the first wheel's index is used, so the list acts as a single-level picker;
                // the shown label and the submitted id come from the same entry.
                String tx = options3Items.get(options1).getPickerViewText();
                tv_room.setText(tx);
                roomIdString = options3Items.get(options1).getHouseId();
            }
        })
                .setTitleText("请选择房间号")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)//设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        pvOptions3.setPicker(options3Items);
        pvOptions3.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the plate keyboard is showing, back only hides it: returning without calling super
        // keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键的时候会执行
            if (null != keyboardUtil && keyboardUtil.isShow()) {
                keyboardUtil.hideKeyboard();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Skipped if the receiver already removed itself after a broadcast.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

}
