/*
 * Collects a visitor's name, phone, visit start and end times, authorized entrances and reason,
 * then asks a presenter for an entrance QR code. The presenter loads the community's entrance
 * list, and fillData turns the enabled entries into the default selection. That selection is held
 * as two comma-terminated strings, names and ids, plus the static listCheck map of checkbox
 * states. A bottom popup lets the user toggle entrances: confirm copies the names into the field,
 * and cancel restores a snapshot taken when the popup opened. Two TimeSelectors bound the times,
 * with the start running from now to 30 days ahead and the end from the chosen start to maxDay
 * days later.
 */
package com.dorvivo.ipss_home.classes.module.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.TimeSelector;
import com.dorvivo.ipss_home.classes.module.intelligent.activity.iView.IVisitorAuthorizationView;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.EntranceBean;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.VisitorAuthorizationPresenter;
import com.dorvivo.ipss_home.classes.module.intelligent.presenter.ipresenter.IVisitorAuthorizationPresenter;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@Layout(R.layout.activity_visitor_authorization)
public class VisitorAuthorizationActivity extends BaseActivity implements IVisitorAuthorizationView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.rl_back)
    private RelativeLayout rl_back;
    @Click
    @Id(R.id.edt_time)
    private EditText edt_time;
    @Click
    @Id(R.id.edt_end_time)
    private EditText edt_end_time;
    @Click
    @Id(R.id.edt_authorization)
    private EditText edt_authorization;
    @Click
    @Id(R.id.ll_door)
    private LinearLayout ll_door;
    @Click
    @Id(R.id.rl_share)
    private RelativeLayout rl_share;
    @Click
    @Id(R.id.id_over)
    private TextView idover;
    @Id(R.id.view)
    @Click
    private View backView;
    @Click
    @Id(R.id.edt_visitor_name)
    private EditText edt_visitor_name;
    @Click
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Click
    @Id(R.id.edt_mark)
    private EditText edt_mark;
    @Click
    @Id(R.id.ll_end_time)
    private LinearLayout ll_end_time;
    @Click
    @Id(R.id.ll_visit_time)
    private LinearLayout ll_visit_time;

    private String day;

    /**
     * Start-time picker, built once in initData with a range from the current hour to 30 days
     * later.
     */
    private TimeSelector timeSelector;
    /**
     * End-time picker, rebuilt by initDatas whenever the start time changes, so its range always
     * follows edt_time.
     */
    private TimeSelector timeSelectors;
    /**
     * Names of the selected entrances, each followed by a comma (e.g. "A,B,"). The trailing comma
     * is stripped only when the text is shown.
     */
    private String entranceGuard = "";
    /**
     * Ids of the selected entrances in the same comma-terminated form (e.g. "3,7,"). This string,
     * not the field text, is what shareCode sends.
     */
    private String entranceGuardId = "";
    /**
     * visitTime and visitDoor hold the start time and entrance text of the last request that
     * passed validation in shareCode.
     */
    private String visitTime = "";
    private String visitDoor = "";
    /**
     * Read from the "maxDay" intent extra and parsed with Integer.valueOf in initDatas, so it must
     * hold a decimal integer by then.
     */
    private String maxDay = "";
    /**
     * Static checkbox state keyed by entrance id, shared by every instance of this activity and
     * cleared in onDestroy. An id that is absent leaves its checkbox at the layout default.
     */
    public static HashMap<String, Boolean> listCheck = new HashMap<>();

    PopupWindow popupWindow;
    /**
     * Holds only the enabled entrances collected by fillData. While it is null or empty, the
     * entrance click shows "暂无数据" instead of the popup.
     */
    ArrayList<EntranceBean> entranceBeansList;
    IVisitorAuthorizationPresenter iVisitorAuthorizationPresenter;
    private CommunityBean communityBean;

    @Override
    public void initPresenterComple() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            maxDay = bundle.getString("maxDay");
        }
        communityBean = loadCommunityInfo();
        iVisitorAuthorizationPresenter = new VisitorAuthorizationPresenter(this, this);
        //当前时间
        final String currentTime = DateUtils.getCurrentTimes();
        // Appends ":00" to the string DateUtils.getCurrentTimes returns. initDatas later parses
        // this field text to set the end picker's range.
        edt_time.setText(currentTime + ":00");
        // fillData is where an entrance list is turned into the default selection and into the
        // list the popup draws from.
        iVisitorAuthorizationPresenter.get_userEntranceList(communityBean.getId());
    }

    @Override
    public void initView() {

        // initData builds the start picker from the clock, and initDatas builds the end picker
        // from the current edt_time text and maxDay.
        initData();
        initDatas();
    }

    private void initData() {
        final Calendar c = Calendar.getInstance();
        //当前年月日时分秒
        int curYear = c.get(Calendar.YEAR);
        int curMoth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);
        int curHour = c.get(Calendar.HOUR_OF_DAY);//时
        int curMinute = c.get(Calendar.MINUTE);//分
        int curSecond = c.get(Calendar.SECOND);//秒
        // Moves the calendar 30 days ahead to form the start picker's upper bound. Day 20 of a
        // 30-day month, for example, becomes day 20 of the next month.
        c.add(Calendar.DAY_OF_MONTH, 30);
        //30之后年月日时分秒
        int curYear30 = c.get(Calendar.YEAR);
        int curMoth30 = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate30 = c.get(Calendar.DATE);
        int curHour30 = c.get(Calendar.HOUR_OF_DAY);//时
        int curMinute30 = c.get(Calendar.MINUTE);//分


        // Both bounds drop the minutes and the month is not zero-padded. A moment at 14:35 on day
        // 5 of March gives a lower bound ending in "-3-5 14:00".
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                edt_time.setText(time);
                // A new start time clears the end time and rebuilds the end picker. This stops an
                // end time picked against the old start from surviving outside the new range.
                edt_end_time.setText("");
                initDatas();
            }
        }, curYear + "-" + curMoth + "-" + curDate + " " + curHour + ":" + "00", curYear30 + "-" + curMoth30 + "-" + curDate30 + " " + curHour30 + ":" + "00");
    }

    private void initDatas() {
        String time = edt_time.getText().toString().trim();
        final Calendar c = DateUtils.getYearMoth(time);
        // The end range is the start time plus maxDay days. With maxDay "7" and a start on day 10
        // at 09:00, the upper bound is day 17 at 09:00, again with minutes written as ":00".
        Calendar cDay = DateUtils.addDays(time, Integer.valueOf(maxDay));
        int curYear = c.get(Calendar.YEAR);
        int curMoth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);
        int curHour = c.get(Calendar.HOUR_OF_DAY);//时
        int curSecond = c.get(Calendar.SECOND);//秒
        int curYear30 = cDay.get(Calendar.YEAR);
        int curMoth30 = cDay.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate30 = cDay.get(Calendar.DATE);
        int curHour30 = cDay.get(Calendar.HOUR_OF_DAY);//时
        int curMinute30 = cDay.get(Calendar.MINUTE);//分
        timeSelectors = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                edt_end_time.setText(time);
            }
        }, curYear + "-" + curMoth + "-" + curDate + " " + curHour + ":" + "00", curYear30 + "-" + curMoth30 + "-" + curDate30 + " " + curHour30 + ":" + "00");
    }

    @Override
    public void onLick(View view) {
        // Each view id here is one declared with @Click. Paired ids share a path: the end-time row
        // and field both open the end picker, and the door row and authorization field both open
        // the popup.
        switch (view.getId()) {
            case R.id.ll_end_time:
                // The end picker opens only once a start time is present; otherwise the "请选择拜访时间"
                // toast is shown.
                if (!StringUtil.isEmpty(edt_time.getText().toString().trim())) {
                    timeSelectors.show();
                } else {
                    showErrorMsg("请选择拜访时间");
                }
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                startActivity(new Intent(this, VisitorAuthorizationRecordActivity.class));
                break;
            case R.id.edt_end_time:
                if (!StringUtil.isEmpty(edt_time.getText().toString().trim())) {
                    timeSelectors.show();
                } else {
                    showErrorMsg("请选择拜访时间");
                }
                break;
            case R.id.ll_door:
            case R.id.edt_authorization:
                if (entranceBeansList != null&&entranceBeansList.size()>0) {
                    showPopupwindow(entranceBeansList);
                } else {
                    showErrorMsg("暂无数据");
                }
                break;
            case R.id.edt_time:
                // The soft keyboard, which focusing the EditText may have raised, is hidden after
                // the picker is shown.
                timeSelector.show();
                hintKeyboard();
                break;
            case R.id.ll_visit_time:
                timeSelector.show();
                hintKeyboard();
                break;
            case R.id.rl_share:
                shareCode();
                break;
        }
    }

    /**
     * 分享二维码
     */
    private void shareCode() {
        String visitorName = edt_visitor_name.getText().toString().trim();//访客姓名
        String edtPhone = edt_phone.getText().toString().trim();//手机号码
        String edtTime = edt_time.getText().toString().trim();//拜访时间
        String endTime = edt_end_time.getText().toString().trim();//拜访截止时间
        String edtAuthorization = edt_authorization.getText().toString().trim();//授权门禁
        String edtMark = edt_mark.getText().toString().trim();//访客事由
        // The checks run in a fixed order (name, phone present, phone format, start, end,
        // entrances), and the first failing one toasts and returns, so a tap reports at most one
        // problem.
        if (StringUtil.isEmpty(visitorName)) {
            showErrorMsg("访客姓名不能为空");
            return;
        } else if (StringUtil.isEmpty(edtPhone)) {
            showErrorMsg("手机不能为空");
            return;
        } else if (!StringUtil.checkMobileNumber(edtPhone)) {
            showErrorMsg("请输入正确的手机号码");
            return;
        } else if (StringUtil.isEmpty(edtTime)) {
            showErrorMsg("拜访不能为空");
            return;
        } else if (StringUtil.isEmpty(endTime)) {
            showErrorMsg("截止时间不能为空");
            return;
        } else if (StringUtil.isEmpty(edtAuthorization)) {
            showErrorMsg("授权门禁不能为空");
            return;
        }
        // The house id comes from shared preferences under "sp_sp_currentHouseId", not from this
        // form.
        String HouseId = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_sp_currentHouseId");
         visitTime =edtTime;
         visitDoor =edtAuthorization;
        // edtAuthorization is only checked for emptiness. The entrances sent are the
        // comma-terminated ids in entranceGuardId.
        iVisitorAuthorizationPresenter.get_EntranceQRCode(communityBean.getId(), visitorName, edtPhone, edtTime, endTime,
                entranceGuardId, edtMark, HouseId);
    }


    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        if (isShowDialog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isShowDialog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showPopupwindow(final ArrayList<EntranceBean> list) {
        // backView is made visible behind the popup and hidden again by both popup buttons.
        backView.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.list_choose_door_item, null);
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        // The popup is neither focusable nor outside-touchable. In the shown code it is dismissed
        // only by the cancel and confirm handlers in setOnPopupViewClick.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setOnPopupViewClick(view, list);
    }

    @Override
    public void shareCode(String str) {
        loadCommunityInfo();
        SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_currentUserName");
    }

    @Override
    public void fillData(ArrayList<EntranceBean> list) {
        // Adds each enabled entrance to the list and to both selection strings. Enabled A (id 3)
        // and B (id 7) give "A,B," and "3,7,", and the field shows "A,B".
        entranceBeansList = new ArrayList<EntranceBean>();
        for (int i = 0; i < list.size(); i++) {
            EntranceBean entranceBean = list.get(i);
            if (entranceBean.enable) {
                entranceGuard = entranceGuard + entranceBean.name + ",";
                entranceGuardId = entranceGuardId + entranceBean.id + ",";
                entranceBeansList.add(entranceBean);
            }

        }
        // Strips the trailing comma before display. An empty selection is written to the field
        // unchanged.
        if (!StringUtil.isEmpty(entranceGuard)) {
            edt_authorization.setText(entranceGuard.substring(0, entranceGuard.length() - 1));
        } else {
            edt_authorization.setText(entranceGuard);
        }
    }

    private void setOnPopupViewClick(View view, final ArrayList<EntranceBean> list) {
        TextView display = (TextView) view.findViewById(R.id.tv_display);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        LinearLayout ll_door = (LinearLayout) view.findViewById(R.id.ll_door);
        // These copies of both strings and the map are the state that cancelling restores.
        final String oldGuard = entranceGuard;
        final String oldGuardId = entranceGuardId;
        final HashMap<String, Boolean> oldCheck = new HashMap<>(listCheck);
        for (int i = 0; i < list.size(); i++) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.list_choose_door_child, null);
            TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
            final CheckBox ig_check = (CheckBox) view1.findViewById(R.id.cbox);
            final EntranceBean entranceBean = list.get(i);
            // Only ids already in listCheck set their checkbox state here; any other row keeps the
            // layout's default.
            if (listCheck.containsKey(entranceBean.id)) {
                if (listCheck.get(entranceBean.id)) {
                    ig_check.setChecked(true);
                } else {
                    ig_check.setChecked(false);
                }
            }
            if (entranceBean != null) {
                tv_name.setText(entranceBean.name);
            }
            // The listener is attached after the initial setChecked, so restoring a saved state
            // does not append the entrance a second time.
            ig_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        String content = entranceBean.name + ",";
                        // Checking appends the name and id with trailing commas and records true
                        // in listCheck.
                        entranceGuard = entranceGuard + content;
                        entranceGuardId = entranceGuardId + entranceBean.id + ",";
                        listCheck.put(entranceBean.id, isChecked);
                    } else {
                        // Unchecking removes the name and id by text replacement; the id is matched
                        // with its leading comma so that e.g. id "12," inside "112," is kept.
                        entranceGuard = entranceGuard.replace(entranceBean.name + ",", "");
                        listCheck.remove(entranceBean.id);
                        entranceGuardId = ("," + entranceGuardId).replace("," + entranceBean.id + ",", ",").substring(1);
                        // After the remove, the id is stored again as false, so reopening the
                        // popup shows that row unchecked rather than at the layout default.
                        listCheck.put(entranceBean.id, isChecked);
                    }
                }
            });
            // ll_door here is the popup's own container, which shadows the activity field of the
            // same name.
            ll_door.addView(view1);
        }
        display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts back the strings and the map as they were when the popup opened,
                // discarding every toggle made since then.
                entranceGuard = oldGuard;
                entranceGuardId = oldGuardId;
                listCheck.clear();
                listCheck.putAll(oldCheck);
                backView.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                backView.setVisibility(View.GONE);
                // Confirm copies the current selection into the field; cancelling restores the
                // selection from when the popup opened.
                if (!StringUtil.isEmpty(entranceGuard)) {
                    edt_authorization.setText(entranceGuard.substring(0, entranceGuard.length() - 1));
                } else {
                    edt_authorization.setText(entranceGuard);
                }
            }
        });
    }

    @Override
    public void hintKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when no view has focus or the focused view has no window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because listCheck is static, clearing it here keeps a later instance of this screen from
        // starting with this instance's checkbox states.
        listCheck.clear();
    }
}
