/*
 * Collects a new shipping address from a form, checks it, and hands it to a presenter. Views are
 * bound through the framework's @Id annotations, and taps on the @Click-marked views arrive in
 * onLick. initPresenterComple creates the presenter that submit calls. The presenter answers
 * through the view callbacks: onRequestStart and onRequestEnd show and hide a progress dialog,
 * showErrorMsg reports a failure and turns the submit button back on, and back closes the screen.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.graphics.Color;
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
import com.dorvivo.ipss_home.classes.module.shop.presenter.AddAddressPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddAddressPresenter;
import com.velvivia.jx_home.R;
import com.lljjcoder.citypickerview.widget.CityPicker;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_add_address)
public class AddAddressActivity extends BaseActivity implements IAddAddressView{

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
    @Id(R.id.bt_submit)
    private Button bt_submit;

    /**
     * Created in initPresenterComple; submit relies on it, so it has to be set before the first
     * submit tap.
     */
    private IAddAddressPresenter iAddAddressPresenter;

    @Override
    public void initView() {
        tvw_title.setText("新建收货地址");

    }

    @Override
    public void initPresenterComple() {
        iAddAddressPresenter = new AddAddressPresenter(this);
    }

    @Override
    public void onLick(View view) {
        super.onLick(view);
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.ll_province:
                hintKeyboard();
                selectAddress();
                break;
            case R.id.bt_submit:
                // Disabled first to block repeated taps while a request is pending. Only
                // showErrorMsg turns it back on, and every early return in submit and checkPhoneNo
                // goes through showErrorMsg, so a failed check never leaves the button dead.
                bt_submit.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     * 城市选择
     */
    private void selectAddress(){
        // Builds a three-wheel province/city/district picker that opens preset to Guangdong,
        // Guangzhou, Tianhe; only the province wheel wraps around.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(14)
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
                //邮编
                String code = citySelected[3];
                // This joined text is what submit later reads back as the province argument.
                tv_province.setText(province.trim() + "-" + city.trim() + "-" + district.trim());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reads and trims every field, then checks name, phone, postcode, region and detail in that
     * order, stopping at the first failure. Street is passed through without a check, so it may be
     * empty.
     */
    private void submit(){
        String name = edt_name.getText().toString().trim();
        String phone = edt_phone.getText().toString().trim();
        String code = edt_code.getText().toString().trim();
        String province = tv_province.getText().toString().trim();
        String street = edt_street.getText().toString().trim();
        String detail = edt_detail.getText().toString().trim();
        if(StringUtil.isEmpty(name)){
            showErrorMsg("请输入收货人姓名");
            return;
        }
        if(!checkPhoneNo(phone)){
            return;
        }
        if(StringUtil.isEmpty(code)){
            showErrorMsg("请输入邮政编码");
            return;
        }
        if(StringUtil.isEmpty(province)){
            showErrorMsg("请选择省、市、区");
            return;
        }
        if(StringUtil.isEmpty(detail)){
            showErrorMsg("请输入详细地址");
            return;
        }
        iAddAddressPresenter.addAddr(name, phone, code, province, street, detail);
    }

    /**
     * Fails fast on empty, then on length, then on format. For example, the 10-digit "1381234567"
     * stops at the length check, while an 11-digit number goes on to StringUtil.checkMobileNumber.
     */
    public boolean checkPhoneNo(String phoneNo) {
        if (StringUtil.isEmpty(phoneNo)) {
            showErrorMsg("手机号为空");
            return false;
        }
        if (phoneNo.length() != 11) {
            showErrorMsg("手机号长度错误");
            return false;
        }
        boolean isOK = StringUtil.checkMobileNumber(phoneNo);
        if (!isOK) {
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
        AlertDialogUtil.showProgressDlg(AddAddressActivity.this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(AddAddressActivity.this);
    }

    @Override
    public void showErrorMsg(String err) {
        // Re-enabling here lets the user retry after any validation or request error.
        bt_submit.setEnabled(true);
        ToastUtil.show(AddAddressActivity.this, err);
    }
}
