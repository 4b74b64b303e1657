/*
 * Lets the user type a licence plate into seven or eight single-character boxes with a custom
 * keyboard, check it through a presenter, and fill the boxes from a list of entries shown in a
 * grid. initView sets up the grid adapter and a one-shot broadcast receiver that hides the
 * keyboard when plate input completes, then fills the boxes with a default prefix.
 * initPresenterComple builds the presenter and gives it the refresh view, which onResume refreshes
 * each time the screen comes back. The adapter's click callback and initList both feed into the
 * same boxes and list. keyboardUtil is rebuilt whenever the active box count changes between seven
 * and eight.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyGridView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IParkingPaymentView;
import com.dorvivo.ipss_home.classes.module.main.bean.CartCodeAdapter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ParkingPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IParkingPaymentPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

/**
 * 临停缴费
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_payment)
public class ParkingPaymentActivity extends BaseActivity implements IParkingPaymentView {

    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.number_list)
    private MyGridView number_list;
    @Click
    @Id(R.id.et_car_license_inputbox1)
    private TextView inputbox1;
    @Click
    @Id(R.id.et_car_license_inputbox2)
    private TextView inputbox2;
    @Click
    @Id(R.id.et_car_license_inputbox3)
    private TextView inputbox3;
    @Click
    @Id(R.id.et_car_license_inputbox4)
    private TextView inputbox4;
    @Click
    @Id(R.id.et_car_license_inputbox5)
    private TextView inputbox5;
    @Click
    @Id(R.id.et_car_license_inputbox6)
    private TextView inputbox6;
    @Click
    @Id(R.id.et_car_license_inputbox7)
    private TextView inputbox7;
    @Click
    @Id(R.id.et_car_license_inputbox8)
    private TextView inputbox8;
    @Click
    @Id(R.id.iv_add)
    private ImageView iv_add;
    @Click
    @Id(R.id.bt_check)
    private Button bt_check;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.ll_payment_history)
    private LinearLayout ll_payment_history;

    /**
     * Grid adapter; its ClickListener sends a chosen name into initCodeName through the listener
     * field.
     */
    private CartCodeAdapter adapter;
    /**
     * Custom plate keyboard bound to a fixed array of boxes; a new instance is created whenever
     * the number of boxes changes, rather than the old one being resized.
     */
    private LicenseKeyboardUtil keyboardUtil;
    private IParkingPaymentPresenter iParkingPaymentPresenter;
    /**
     * Backing list passed to the adapter in initData; initList refills this same instance and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<String> list;

    /**
     * Non-null only while registered: it unregisters itself and clears this field on its first
     * broadcast, so onDestroy unregisters it only if it never fired. This avoids the
     * IllegalArgumentException Android throws when a receiver is unregistered twice.
     */
    private BroadcastReceiver finishReceiver;

    /**
     * Name of the intent extra in which the completion broadcast carries the entered plate.
     */
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";//隐藏键盘广播
    @Override
    public void initView() {
        tvw_title.setText("临停缴费");
        initData();
        // Fills the first two boxes with the two characters of the default prefix and leaves boxes
        // 3 to 7 empty, with a seven-box keyboard.
        initCodeName("粤B");
    }

    private void initData() {
        list = new ArrayList<>();
        adapter = new CartCodeAdapter(this, list);
        adapter.setListener(listener);
        number_list.setAdapter(adapter);

        IntentFilter finishFilter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 得到传递过来的车牌号码
                String licenseNumber = intent.getStringExtra(INPUT_LICENSE_KEY);
                // The keyboard is hidden only when a non-empty plate arrives, but the receiver
                // unregisters after any broadcast, so later completions on this screen are not
                // received.
                if (licenseNumber != null && licenseNumber.length() > 0) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }
                }
                unregisterReceiver(this);
                finishReceiver = null;
            }
        };
        // Registered at startup, so onDestroy must release it if no broadcast ever arrived.
        registerReceiver(finishReceiver, finishFilter);
    }

    @Override
    protected void onDestroy() {
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void initPresenterComple() {
        iParkingPaymentPresenter = new ParkingPaymentPresenter(this, this);
        // The presenter sets up the refresh view itself; this activity only starts a refresh in
        // onResume.
        iParkingPaymentPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the list is reloaded after, for example,
        // coming back from the payment history screen.
        xrefresh.startRefresh();
    }

    /**
     * Forwards the name chosen in the grid, so picking an entry overwrites whatever was typed in
     * the boxes.
     */
    private CartCodeAdapter.ClickListener listener = new CartCodeAdapter.ClickListener() {
        @Override
        public void initName(String name) {
            initCodeName(name);
        }
    };

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this,err);
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading,
                true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void initList(ArrayList<String> items) {
        // Clears and refills in place; a null items argument would make addAll throw
        // NullPointerException after the list was already cleared.
        list.clear();
        list.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            // All eight box cases act the same: they show the current keyboard, and only if none
            // exists yet do they first build one over boxes 1 to 7. After initCodeName has run,
            // keyboardUtil is never null, so the else branches only matter before then.
            case R.id.et_car_license_inputbox1:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox2:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox3:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox4:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox5:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox6:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox7:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.et_car_license_inputbox8:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                            inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.iv_add:
                // Switches to eight-box mode: the add icon disappears, box 8 appears, all typed
                // characters are discarded, and a fresh keyboard over all eight boxes opens.
                iv_add.setVisibility(View.GONE);
                inputbox8.setVisibility(View.VISIBLE);
                inputbox1.setText("");
                inputbox2.setText("");
                inputbox3.setText("");
                inputbox4.setText("");
                inputbox5.setText("");
                inputbox6.setText("");
                inputbox7.setText("");
                inputbox8.setText("");
                keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                        inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7,inputbox8});
                keyboardUtil.showKeyboard();
                break;
            case R.id.bt_check:
                // Joins all eight boxes; in seven-box mode box 8 is hidden and was cleared by
                // initCodeName, so it adds nothing.
                String code = inputbox1.getText().toString() + inputbox2.getText().toString()
                        + inputbox3.getText().toString() + inputbox4.getText().toString()
                        + inputbox5.getText().toString() + inputbox6.getText().toString()
                        + inputbox7.getText().toString() + inputbox8.getText().toString();
                // Only all-empty boxes trigger the prompt; a partly filled plate such as the
                // default two-character prefix alone still goes to checkCode.
                if (!StringUtil.isEmpty(code)) {
                    iParkingPaymentPresenter.checkCode(code);
                }else {
                    showErroeMsg("请输入车牌号码");
                }
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_payment_history:
                // Opens the payment history screen, passing null as the second argument.
                getToActivity(PaymentHistoryActivity.class,null);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the keyboard is showing only hides the keyboard; returning false without
        // calling super keeps the press from reaching the default back handling, so the screen
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardUtil != null && keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets to seven-box mode with every box cleared, then spreads name over the boxes one char
     * per box. A 7-char name fills boxes 1 to 7 and keeps the seven-box keyboard. An 8-char name
     * also fills and shows box 8 and hides the add icon. Characters past the eighth are ignored.
     * An empty or null name leaves the seven-box keyboard built below.
     */
    @Override
    public void initCodeName(String name) {
        iv_add.setVisibility(View.VISIBLE);
        inputbox8.setVisibility(View.GONE);
        inputbox1.setText("");
        inputbox2.setText("");
        inputbox3.setText("");
        inputbox4.setText("");
        inputbox5.setText("");
        inputbox6.setText("");
        inputbox7.setText("");
        inputbox8.setText("");
        keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
        if (!StringUtil.isEmpty(name)) {
            // charAt works per UTF-16 unit; a single Chinese province character is one unit, so it
            // fills one box.
            for (int i = 0; i < name.length(); i++) {
                if (i == 0) {
                    inputbox1.setText(String.valueOf(name.charAt(i)));
                } else if (i == 1) {
                    inputbox2.setText(String.valueOf(name.charAt(i)));
                } else if (i == 2) {
                    inputbox3.setText(String.valueOf(name.charAt(i)));
                } else if (i == 3) {
                    inputbox4.setText(String.valueOf(name.charAt(i)));
                } else if (i == 4) {
                    inputbox5.setText(String.valueOf(name.charAt(i)));
                } else if (i == 5) {
                    inputbox6.setText(String.valueOf(name.charAt(i)));
                } else if (i == 6) {
                    inputbox7.setText(String.valueOf(name.charAt(i)));
                }else if (i == 7) {
                    inputbox8.setText(String.valueOf(name.charAt(i)));
                    iv_add.setVisibility(View.GONE);
                    inputbox8.setVisibility(View.VISIBLE);
                }
            }
            // Matches the keyboard to the boxes just filled: a name of 8 or more chars makes box 8
            // visible, so the keyboard must cover it too.
            if (name.length() > 7){
                keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                        inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7,inputbox8});
            }else {
                keyboardUtil = new LicenseKeyboardUtil(ParkingPaymentActivity.this, new TextView[]{
                        inputbox1, inputbox2, inputbox3, inputbox4, inputbox5, inputbox6, inputbox7});
            }
        }
    }

}
