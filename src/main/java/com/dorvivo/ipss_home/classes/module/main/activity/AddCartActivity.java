/*
 * Screen for adding a vehicle in the current community. The plate is typed through a custom
 * keyboard into eight single-character boxes and a parking lot is picked from a wheel picker. For
 * type "1", a monthly-card type and car model are picked as well. initPresenterComple builds the
 * presenter with the community id and asks for lot and house data. setparkData then preselects the
 * first lot and requests that lot's card types and car models, whose callbacks preselect their
 * first entries. submit validates the form and hands it to the presenter, and the confirm dialog's
 * OK button sends the monthly-card request through addMonthlyCart.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.LicenseKeyboardUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IAddCartView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.AddCartPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IAddCartPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.CarModelBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.CardTypeBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.ParkInfoBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@Layout(R.layout.activity_add_cart)
@Head(R.layout.activity_head)
public class AddCartActivity extends BaseActivity implements IAddCartView {

    @Id(R.id.id_title)
    private TextView tvw_title;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    @Id(R.id.edt_cart_code)
    private EditText edt_cart_code;

    @Click
    @Id(R.id.edt_card_type)
    private EditText edt_card_type;

    @Click
    @Id(R.id.edt_car_yard)
    private EditText edt_car_yard;

    @Click
    @Id(R.id.edt_car_model)
    private EditText edt_car_model;

    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;

    @Click
    @Id(R.id.tv_agreement)
    private TextView tv_agreement;

    @Click
    @Id(R.id.ll_key_bord)
    private LinearLayout ll_key_bord;

    /**
     * The eight plate boxes. submit and addMonthlyCart join their trimmed texts in order 1 to 8 to
     * form the plate.
     */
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
     * Brand, model and color are free text. They are trimmed and passed unchanged to both the
     * plain and the monthly-card requests.
     */
    @Id(R.id.edt_brand)
    private EditText edt_brand;

    @Id(R.id.edt_model)
    private EditText edt_model;

    @Id(R.id.edt_color)
    private EditText edt_color;

    /**
     * The car-species and vehicle-type rows and their dividers are made visible only when type is
     * "1".
     */
    @Id(R.id.ll_car_species)
    private LinearLayout ll_car_species;

    @Id(R.id.ll_vehicle_type)
    private LinearLayout ll_vehicle_type;

    @Id(R.id.view_vehicle_type)
    private View view_vehicle_type;

    @Id(R.id.view_car_species)
    private View view_car_species;

    /**
     * submit stops with a toast unless this agreement box is checked.
     */
    @Id(R.id.remember)
    private CheckBox remember;

    /**
     * Built on the first tap of ll_key_bord and bound to the eight plate boxes. It is null until
     * then, so every use checks it first.
     */
    private LicenseKeyboardUtil keyboardUtil;

    /**
     * Read from the launching intent's "type" extra; "1" switches submit to the monthly-card flow
     * with extra checks.
     */
    private String mType;   //0,未注册车辆
    /**
     * Currently chosen lot. setparkData sets it to the first lot and the lot picker replaces it;
     * its parkingId keys the card-type and car-model requests and both submissions.
     */
    private ParkInfoBean parkInfoBean;

    private OptionsPickerView pvOptions;

    private OptionsPickerView pvCarModel;

    private OptionsPickerView pvCardType;

    /**
     * Lots shown by the lot picker. setparkData replaces this list, so picker indexes map straight
     * into it.
     */
    private ArrayList<ParkInfoBean> options1Items = new ArrayList<>();

    /**
     * Card types and car models for the current lot, replaced by the presenter callbacks. They are
     * left empty when a callback gets no entries.
     */
    private ArrayList<CardTypeBean> cardTypeItems = new ArrayList<>();

    private ArrayList<CarModelBean> cardModelItems = new ArrayList<>();

    private IAddCartPresenter iAddCartPresenter;

    /**
     * Read from shared preferences in submit and reused by addMonthlyCart, so submit must run
     * before the monthly-card request.
     */
    String houseId;

    /**
     * Community id from loadCommunityInfo. It stays null if no community is returned and is still
     * passed to every presenter request.
     */
    private String cid;

    /**
     * Extra key and broadcast action for a finished plate; the receiver built in initView listens
     * for this action.
     */
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    public static final String INPUT_LICENSE_COMPLETE = "me.kevingo.licensekeyboard.input.comp";

    /**
     * 停车场管理协议
     */
    private String rules;

    /**
     * Title for the agreement page, set together with rules by initRule.
     */
    private String title;

    /**
     * Selected car model and card type. Each starts as the first entry of its list and is replaced
     * by its picker; addMonthlyCart sends their ids and names.
     */
    CarModelBean carModelBean;

    private CardTypeBean cardTypeBean;

    /**
     * Registered in initView. It is unregistered after its first broadcast or in onDestroy, and it
     * is nulled in both places so it is never unregistered twice.
     */
    private BroadcastReceiver receiver;

    @Override
    public void initView() {
        // Type "0" keeps the short form. Type "1" also reveals the species and vehicle-type rows.
        // Any other value, or no extras, leaves the title and rows as laid out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getString("type");
            if ("0".equals(mType)) {
                tvw_title.setText("添加车辆");
            } else {
                if ("1".equals(mType)) {
                    tvw_title.setText("新增车辆");
                    ll_car_species.setVisibility(View.VISIBLE);
                    view_car_species.setVisibility(View.VISIBLE);
                    ll_vehicle_type.setVisibility(View.VISIBLE);
                    view_vehicle_type.setVisibility(View.VISIBLE);
                }
            }
        }

        IntentFilter finishFilter = new IntentFilter(INPUT_LICENSE_COMPLETE);
        // One-shot receiver: on the completion broadcast it hides the keyboard when a non-empty
        // plate was sent, then unregisters itself whatever the plate was.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String license = intent.getStringExtra(INPUT_LICENSE_KEY);
                if (license != null && license.length() > 0) {
                    if (keyboardUtil != null) {
                        keyboardUtil.hideKeyboard();
                    }

                }
                unregisterReceiver(this);
                receiver = null;
            }
        };
        registerReceiver(receiver, finishFilter);

        tv_number1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only the first box drives the hints. Once it has any text, hints 1 to 7 are
                // cleared; when it is emptied, each of those boxes shows one character of the
                // enter-plate prompt. Box 8 never gets a hint.
                if (editable.length() > 0) {
                    tv_number1.setHint("");
                    tv_number2.setHint("");
                    tv_number3.setHint("");
                    tv_number4.setHint("");
                    tv_number5.setHint("");
                    tv_number6.setHint("");
                    tv_number7.setHint("");
                } else {
                    tv_number1.setHint("请");
                    tv_number2.setHint("输");
                    tv_number3.setHint("入");
                    tv_number4.setHint("车");
                    tv_number5.setHint("牌");
                    tv_number6.setHint("号");
                    tv_number7.setHint("码");
                }
            }
        });
    }

    @Override
    public void initPresenterComple() {

        // When no community comes back, cid stays null and is still given to the presenter.
        CommunityBean communityBean = loadCommunityInfo(); //获取小区Id
        if (communityBean != null) {
            cid = communityBean.getId();
        }
        iAddCartPresenter = new AddCartPresenter(this, cid);
        iAddCartPresenter.getParkinfo(cid);
        iAddCartPresenter.getHouselist();

    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.bt_submit:
                // Disabled before validation so a quick second tap cannot submit twice. Each
                // validation failure re-enables it through showErroeMsg.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.edt_car_yard:

                // Each picker tap hides the plate keyboard before opening its picker.
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // With no lots loaded, a toast is shown instead of an empty picker.
                if (options1Items != null && options1Items.size() > 0) {
                    initOptionPicker();
                } else {
                    showErroeMsg("暂无数据");
                }
                break;
            case R.id.edt_car_model:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                // Car models depend on the chosen lot, so the model picker needs a lot first; the
                // card-type case below follows the same rule.
                if (parkInfoBean != null) {
                    if (cardModelItems != null && cardModelItems.size() > 0) {
                        initCarModelPicker();
                    } else {
                        showErroeMsg("暂无月卡车型");
                    }
                } else {
                    showErroeMsg("请选择停车场");
                }
                break;
            case R.id.edt_card_type:
                if (keyboardUtil != null) {
                    keyboardUtil.hideKeyboard();
                }
                if (parkInfoBean != null) {
                    if (cardTypeItems != null && cardTypeItems.size() > 0) {
                        initCardTypePicker();
                    } else {
                        showErroeMsg("暂无月卡类型");
                    }
                } else {
                    showErroeMsg("请选择停车场");
                }
                break;
            // The keyboard is created on the first tap with the eight boxes and reused on later
            // taps.
            case R.id.ll_key_bord:
                if (keyboardUtil != null) {
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil = new LicenseKeyboardUtil(this, new TextView[]{tv_number1, tv_number2, tv_number3, tv_number4, tv_number5, tv_number6, tv_number7, tv_number8});
                    keyboardUtil.showKeyboard();
                }
                break;
            case R.id.tv_agreement:
                // With rules set, the H5 page gets the rules path passed through
                // PicassoHelper.imgPath; otherwise it opens with an empty url. title is still null
                // if initRule has not run.
                if (!StringUtil.isEmpty(rules)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", title);
                    bundle.putString("url", PicassoHelper.imgPath(rules));
                    bundle.putBoolean("isNotNeedLogin", false);
                    getToActivity(H5Activity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("titleName", title);
                    bundle.putString("url", "");
                    bundle.putBoolean("isNotNeedLogin", false);
                    getToActivity(H5Activity.class, bundle);
                }
                break;
        }
    }

    @Override
    public void initRule(String rules, String title) {
        this.rules = rules;
        this.title = title;
    }

    /**
     * Rebuilt on every tap from the current options1Items. Choosing the lot at index i replaces
     * parkInfoBean, blanks the model and type texts, and re-requests both lists for the new lot.
     * Their callbacks then fill those fields again.
     */
    private void initOptionPicker() {//条件选择器初始化
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText();
                parkInfoBean = options1Items.get(options1);
                edt_car_yard.setText(tx);
                edt_car_model.setText("");
                edt_card_type.setText("");
                iAddCartPresenter.getCardType(parkInfoBean.parkingId, cid);
                iAddCartPresenter.getCarModel(parkInfoBean.parkingId, cid);
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)  //设置默认选中项
                .setCyclic(false, false, false)
                .build();
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    @Override
    public void setparkData(ArrayList<ParkInfoBean> park_list) {

        options1Items.clear();
        options1Items = park_list;
        parkInfoBean = park_list.get(0);
        edt_car_yard.setText(parkInfoBean.parkingName);
        iAddCartPresenter.getCardType(parkInfoBean.parkingId, cid);
        iAddCartPresenter.getCarModel(parkInfoBean.parkingId, cid);

    }

    @Override
    public void setCarModelData(ArrayList<CarModelBean> carModelList) {
        cardModelItems.clear();
        if (carModelList != null && carModelList.size() > 0) {
            cardModelItems = carModelList;
            carModelBean = carModelList.get(0);
            edt_car_model.setText(carModelBean.carModelName);
        } else {
            edt_car_model.setText("");
            showErroeMsg("暂无月卡车型");
        }

    }

    /**
     * A single dialog slot shared by showDialogs and showBackDialogs. Whichever builds it first is
     * reused until a listener cancels it and sets the field to null.
     */
    private Dialog dialog;

    @Override
    public void showDialogs(String msg) {

        bt_submit.setEnabled(true);

        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示", msg, "取消", "确定",
                    cancelClickListener, new OKListener(AddCartActivity.class, false));
        }
        showDialog(dialog);
    }

    @Override
    public void showBackDialogs(String msg) {

        if (dialog == null) {
            dialog = DialogUtil.showForceUpdateCustomDialog(this, "温馨提示", msg, "确定", cancelBackClickListener);
        }
        showDialog(dialog);

    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Nulling the field lets the next showDialogs or showBackDialogs build a fresh dialog
            // with its own message.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener cancelBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            back();

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * OK handler for the confirm prompt. onClick stores nothing and sends the monthly-card
     * request, then closes and clears the shared dialog.
     */
    class OKListener implements View.OnClickListener {

        public Class<? extends BaseActivity> activity;

        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {

            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {

            addMonthlyCart();

            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }

        }
    }

    @Override
    public void setCardTypeData(ArrayList<CardTypeBean> cardTypeList) {
        cardTypeItems.clear();
        if (cardTypeList != null && cardTypeList.size() > 0) {
            cardTypeItems = cardTypeList;
            cardTypeBean = cardTypeList.get(0);
            edt_card_type.setText(cardTypeBean.carTypeName);
        } else {
            edt_card_type.setText("");
        }


    }

    /**
     * Built fresh on each tap from cardTypeItems; the chosen index becomes the cardTypeBean that
     * addMonthlyCart sends.
     */
    private void initCardTypePicker() {//条件选择器初始化
        pvCardType = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cardTypeItems.get(options1).getPickerViewText();
                cardTypeBean = cardTypeItems.get(options1);
                edt_card_type.setText(tx);
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)  //设置默认选中项
                .setCyclic(false, false, false)
                .build();
        pvCardType.setPicker(cardTypeItems);
        pvCardType.show();
    }

    /**
     * Built fresh on each tap from cardModelItems; the chosen index becomes the carModelBean that
     * addMonthlyCart sends.
     */
    private void initCarModelPicker() {//条件选择器初始化
        pvCarModel = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                String tx = cardModelItems.get(options1).getPickerViewText();
                carModelBean = cardModelItems.get(options1);
                edt_car_model.setText(tx);
            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)  //设置默认选中项
                .setCyclic(false, false, false)
                .build();

        pvCarModel.setPicker(cardModelItems);
        pvCarModel.show();
    }

    /**
     * Checks run in order: plate, lot, then for type "1" car model and card type, then the
     * agreement box. The first failure shows a toast and returns. Type "0" calls addCart; type "1"
     * calls getJudgement with the same arguments.
     */
    private void submit() {  //提交
        // Empty boxes trim to "", so a partly filled plate gives a shorter code; for example, six
        // filled boxes give a six-character code. Only an entirely empty plate is rejected.
        String code = tv_number1.getText().toString().trim() + tv_number2.getText().toString().trim()
                + tv_number3.getText().toString().trim() + tv_number4.getText().toString().trim()
                + tv_number5.getText().toString().trim() + tv_number6.getText().toString().trim()
                + tv_number7.getText().toString().trim() + tv_number8.getText().toString().trim();
        String yard = edt_car_yard.getText().toString().trim();
        String color = edt_color.getText().toString().trim();
        String model = edt_model.getText().toString().trim();
        String brand = edt_brand.getText().toString().trim();
        String carModel = edt_car_model.getText().toString().trim();
        String cardType = edt_card_type.getText().toString().trim();

        // The key is built as "sp_sp_currentHouseId". The value is kept in the field for the later
        // addMonthlyCart call.
        houseId = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_" + "sp_" + "currentHouseId");
        if (StringUtil.isEmpty(code)) {
            showErroeMsg("请输入车牌号");
            return;
        }
        if (StringUtil.isEmpty(yard)) {
            showErroeMsg("请选择车场");
            return;
        }

        // These checks read the displayed text. The ids actually sent come from carModelBean and
        // cardTypeBean.
        if (mType.equals("1")) {
            if (StringUtil.isEmpty(carModel)) {
                showErroeMsg("请选择月卡车型");
                return;
            }
            if (StringUtil.isEmpty(cardType)) {
                showErroeMsg("请选择月卡类型");
                return;
            }
        }

        if (!remember.isChecked()) {
            showErroeMsg("请同意停车场管理协议");
            return;
        }

        if (mType.equals("0")) { //车辆未注册
            iAddCartPresenter.addCart(cid, "", code, parkInfoBean.parkingId, color, model, brand);
        } else {
            if (mType.equals("1")) {
                iAddCartPresenter.getJudgement(cid, "", code, parkInfoBean.parkingId, color, model, brand); //车辆注册
            }
        }

    }

    /**
     * Builds a dialog that cannot be cancelled by touch or back, with its cancel button hidden,
     * and installs the countdown handler. It neither shows the dialog nor starts the countdown;
     * countTime needs mOffHandler from here before its first tick.
     */
    public Dialog showForceUpdateCustomDialogs(Context context, String title, String messsage, String leftButtonTitleName,
                                               View.OnClickListener pCancelClickListener) {

        View layout = LayoutInflater.from(context).inflate(R.layout.public_confirm_dialog, null);

        Dialog dialog = new Dialog(context, R.style.user_define_dialog);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setContentView(layout, layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final TextView prompt_tv = (TextView) dialog.findViewById(R.id.prompt_tv);
        final TextView tv_time = (TextView) dialog.findViewById(R.id.tv_time);
        prompt_tv.setText(title);
        prompt_tv.setVisibility(View.VISIBLE);

        final TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
        message_tv.setText(messsage);

        final TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(leftButtonTitleName);
        cancel_tv.setVisibility(View.GONE);
        cancel_tv.setOnClickListener(pCancelClickListener);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The width is 80% of the screen, truncated to an int: a 1080-pixel screen gives 864.
        p.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        dialogWindow.setAttributes(p);

        // Created on the calling thread's looper, so the timer's messages update the views on that
        // thread. Each positive value goes into tv_time. At zero the cancel button appears, the
        // counter hides and mOffTime stops.
        mOffHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what > 0) {
                    tv_time.setText(msg.what + "");
                } else {
                    cancel_tv.setVisibility(View.VISIBLE);
                    tv_time.setVisibility(View.GONE);
                    mOffTime.cancel();
                }
                super.handleMessage(msg);
            }
        };

        return dialog;
    }

    private Timer mOffTime;

    private Handler mOffHandler;

    /**
     * Daemon timer that first fires after one second and then every second. The task counts down
     * from 5 and posts the new value, so messages carry 4, 3, 2, 1 and 0. It keeps posting 0 until
     * the handler's zero branch cancels the timer.
     */
    public void countTime() {
        mOffTime = new Timer(true);
        TimerTask tt = new TimerTask() {
            int countTime = 5;

            public void run() {
                if (countTime > 0) {
                    countTime--;
                }
                Message msg = new Message();
                msg.what = countTime;

                mOffHandler.sendMessage(msg);
            }
        };
        mOffTime.schedule(tt, 1000, 1000);
    }

    @Override
    public void addMonthlyCart() {
        String code = tv_number1.getText().toString().trim() + tv_number2.getText().toString().trim()
                + tv_number3.getText().toString().trim() + tv_number4.getText().toString().trim()
                + tv_number5.getText().toString().trim() + tv_number6.getText().toString().trim()
                + tv_number7.getText().toString().trim() + tv_number8.getText().toString().trim();
        String color = edt_color.getText().toString().trim();
        String model = edt_model.getText().toString().trim();
        String brand = edt_brand.getText().toString().trim();
        //月卡
        iAddCartPresenter.addMonthlyCart(cid, houseId, cardTypeBean.carTypeID, carModelBean.carModelID, cardTypeBean.carTypeName, carModelBean.carModelName,
                code, parkInfoBean.parkingId, color, model, brand);
    }

    @Override
    public void showErroeMsg(String err) {
        bt_submit.setEnabled(true);
        ToastUtil.show(this, err);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart() {
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true,
                "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    /**
     * 显示Dialog
     *
     * @param dialog 要显示的Dialog
     */
    @Override
    public void showDialog(Dialog dialog) {

        // Shows the dialog only when it is not already showing, so repeated calls do not stack it.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver only if it has not already unregistered itself after a
        // broadcast.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }


}
