/*
 * Edits a saved shipping address. The form is filled from the Serializable "bean" extra, and the
 * "type" extra sets the mode: "0" hides the delete bar and locks the default switch, "1" shows
 * both. Province, city and district come from a CityPicker, and the default flag is a
 * "true"/"false" string toggled by the switch. Submit validates the fields and sends them to
 * ModifyAddressPresenter, while delete goes through a new AddAddressPresenter. Both buttons
 * disable themselves on tap and are re-enabled only by showErrorMsg.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.graphics.Color;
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddAddressView;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IModifyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.AddAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ModifyAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IModifyAddressPresenter;
import com.velvivia.jx_home.R;
import com.lljjcoder.citypickerview.widget.CityPicker;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_modify_address)
public class ModifyAddressActivity extends BaseActivity implements IModifyAddressView, IAddAddressView {

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.edt_name)
    private EditText edt_name;
    @Id(R.id.edt_phone)
    private EditText edt_phone;
    @Id(R.id.edt_code)
    private EditText edt_code;
    @Click
    @Id(R.id.ll_province)
    private LinearLayout ll_province;
    @Id(R.id.tv_province)
    private TextView tv_province;
    @Id(R.id.edt_street)
    private EditText edt_street;
    @Id(R.id.edt_detail)
    private EditText edt_detail;
    @Click
    @Id(R.id.iv_switch)
    private ImageView iv_switch;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.bt_del)
    private Button bt_del;
    @Id(R.id.ll_button)
    private LinearLayout ll_button;

    private IModifyAddressPresenter iModifyAddressPresenter;

    private AddressBean bean;
    private String type;
    /**
     * Kept as the text "true" or "false" and sent unchanged to modifyAddr. It stays "false" when
     * no bean was passed.
     */
    private String defualt = "false";
    /**
     * Taken from the bean and used by both save and delete; it stays null when no bean was passed.
     */
    private String id;

    @Override
    public void initView() {
        tvw_title.setText("编辑收货地址");
    }

    @Override
    public void initPresenterComple() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The bean may be absent, in which case initData leaves the form empty.
            bean = (AddressBean) bundle.getSerializable("bean");
            type = bundle.getString("type");
        }

        initData();

        iModifyAddressPresenter = new ModifyAddressPresenter(this);
    }

    private void initData() {

        // A type other than "0" or "1", including null, leaves the layout's own visibility and
        // enabled state as they are.
        if ("0".equals(type)) {
            //0--不显示删除按钮，默认地址开关不可用
            ll_button.setVisibility(View.GONE);
            iv_switch.setEnabled(false);
        } else if ("1".equals(type)) {
            //1--显示删除按钮
            ll_button.setVisibility(View.VISIBLE);
            iv_switch.setEnabled(true);
        }

        if (bean != null) {
            id = bean.getId();
            edt_name.setText(bean.getContactName());
            edt_phone.setText(bean.getMobile());
            edt_code.setText(bean.getZip());
            tv_province.setText(bean.getProvinces());
            edt_street.setText(bean.getStreet());
            edt_detail.setText(bean.getAddress());

            // Only the exact string "true" marks the default, so null or any other text shows the
            // switch off.
            if ("true".equals(bean.getDefaultAddr())) {
                defualt = "true";
                iv_switch.setImageResource(R.drawable.site_ico_switch_on);
            } else {
                defualt = "false";
                iv_switch.setImageResource(R.drawable.site_ico_switch_off);
            }

        }
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);

        switch (view.getId()) {
            case R.id.ll_province:
                hintKeyboard();
                selectAddress();
                break;
            case R.id.bt_submit:
                // Disabled before saving to block double taps. Every validation failure in submit
                // goes through showErrorMsg, which turns it back on.
                bt_submit.setEnabled(false);
                submit();
                break;
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.iv_switch:
                setSwitch();
                break;
            case R.id.bt_del:
                bt_del.setEnabled(false);
                // Deletion uses a fresh AddAddressPresenter rather than iModifyAddressPresenter,
                // so this activity serves as its IAddAddressView. That presenter's errors
                // re-enable bt_del through showErrorMsg.
                new AddAddressPresenter(this).del(id);
                break;
        }
    }

    /***
     * 设置默认地址
     */
    private void setSwitch() {
        if ("false".equals(defualt)) {
            defualt = "true";
            iv_switch.setImageResource(R.drawable.site_ico_switch_on);
        } else {
            defualt = "false";
            iv_switch.setImageResource(R.drawable.site_ico_switch_off);
        }
    }

    /**
     * 选择地址
     */
    private void selectAddress() {
        // The picker always starts on the same fixed province, city and district, whatever
        // tv_province currently shows.
        CityPicker cityPicker = new CityPicker.Builder(this).textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#696969")
                .cancelTextColor("#696969")
                .province("广东省")
                .city("广州市")
                .district("天河区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                //区县
                String district = citySelected[2];
                String s = citySelected[3];

                tv_province.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 保存
     */
    private void submit() {

        String username = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String code = edt_code.getText().toString().trim();
        String province = tv_province.getText().toString().trim();
        String street = edt_street.getText().toString().trim();
        String detail = edt_detail.getText().toString().trim();

        // Checks run in form order and stop at the first failure, so only one message shows at a
        // time. The street field is never checked and may be sent empty.
        if (StringUtil.isEmpty(username)) {
            showErrorMsg("请输入收货人姓名");
            return;
        }

        if (!checkPhoneNo(phone)) {
            return;
        }

        if (StringUtil.isEmpty(code)) {
            showErrorMsg("请输入邮政编码");
            return;
        }

        if (StringUtil.isEmpty(province)) {
            showErrorMsg("请选择省、市、区");
            return;
        }

        if (StringUtil.isEmpty(detail)) {
            showErrorMsg("请输入详细地址");
            return;
        }

        // The province value sent is the joined "province-city-district" text from the picker, not
        // separate parts.
        iModifyAddressPresenter.modifyAddr(
                id,
                username,
                phone,
                code,
                province,
                street,
                detail,
                defualt
        );
    }

    /**
     * 验证手机号
     */
    public boolean checkPhoneNo(String phone) {
        if (StringUtil.isEmpty(phone)) {
            showErrorMsg("手机号为空");
            return false;
        }
        // Length is checked before format. For example, a 10-digit number reports the length
        // message and never reaches checkMobileNumber.
        if (phone.length() != 11) {
            showErrorMsg("手机号长度错误");
            return false;
        }

        if (!StringUtil.checkMobileNumber(phone)) {
            showErrorMsg("手机号格式错误");
            return false;
        }

        return true;
    }

    @Override
    public void back() {
        finish();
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
    public void showErrorMsg(String err) {
        // Re-enables both buttons because submit and delete disable them, so any reported error,
        // whether from validation or a presenter, lets the user try again.
        bt_submit.setEnabled(true);
        bt_del.setEnabled(true);
        ToastUtil.show(this, err);
    }
}
