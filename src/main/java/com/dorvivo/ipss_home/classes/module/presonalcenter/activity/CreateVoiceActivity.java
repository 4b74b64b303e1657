/*
 * Lets the user create, edit or view an invoice profile, choosing between an ordinary and a VAT
 * special invoice and between a personal and a company heading. initView picks the mode from the
 * intent extras. No extras means a new invoice. A "type" of "" means edit with a delete action,
 * and "detail" means read-only. Whenever extras exist, the record is requested from the presenter
 * and returns through initInvoice to fill the form. ControlView keeps the radio images, the
 * visible sub-form and the two type codes in step. Submit validates the fields for the current
 * invoice type and passes them all to saveInvoice, while delete goes through a confirmation dialog
 * whose OK listener calls deleteInvoice.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.ICreateVoiceView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.InvoiceBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.CreateVoicePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.ICreateVoicePresenter;
import com.velvivia.jx_home.R;

//新建发票信息
@Head(R.layout.activity_head)
@Layout(R.layout.activity_create_voice)
public class CreateVoiceActivity extends BaseActivity implements ICreateVoiceView {
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.layout)
    private LinearLayout layout;//顶部布局状态栏
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;//返回键
    @Click
    @Id(R.id.iv_added_tax)
    private ImageView ivAddedTax;
    @Click
    @Id(R.id.iv_ordinary)
    private ImageView ivOrdinary;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;//提交
    @Click
    @Id(R.id.iv_personal)
    private ImageView iv_personal;//个人
    @Click
    @Id(R.id.iv_company)
    private ImageView iv_company;//正常单位
    @Click
    @Id(R.id.id_over)
    private TextView id_over;//删除
    @Id(R.id.ed_ticket_collector)
    private EditText ed_ticket_collector;//收票人姓名

    @Id(R.id.ed_phone_collector)
    private EditText ed_phone_collector;//手机号

    @Id(R.id.ed_address_collector)
    private EditText ed_address_collector;//地址

    @Id(R.id.ed_company)
    private EditText ed_company;//单位名称

    @Id(R.id.ed_identification_code)
    private EditText ed_identification_code;//识别码

    @Id(R.id.ed_register_address)
    private EditText ed_register_address;//注册地址

    @Id(R.id.ed_register_phone)
    private EditText ed_register_phone;//注册电话

    @Id(R.id.ed_account_opening_bank)
    private EditText ed_account_opening_bank;//开户银行

    @Id(R.id.ed_bank_account)
    private EditText ed_bank_account;//银行账户

    @Id(R.id.ed_company_name)
    private EditText ed_company_name;//普通公司

    @Id(R.id.ll_added_tax)
    private LinearLayout ll_added_tax;//增值税小布局
    @Id(R.id.ll_ordinary)
    private LinearLayout ll_ordinary;//普通小布局
    /**
     * Heading code sent on save: "0" is personal and "1" is company. Only ControlView(2) and
     * ControlView(3) change it, and a new invoice starts as personal.
     */
    private String mInvoiceheadType = "0";//个人  单位 0  1单位
    /**
     * Invoice type code: "0" is ordinary and "1" is VAT special. Only ControlView(0) and
     * ControlView(1) change it, and submit reads it to choose which fields must be filled.
     */
    private String mInvoiceType = "0";//普票    专票 0   1专票
    ICreateVoicePresenter createVoicePresenter;
    /**
     * Record id taken from the intent. It stays empty for a new invoice and is passed unchanged to
     * getInvoiceDetail, saveInvoice and deleteInvoice.
     */
    private String mId = "";//发票Id
    private String mType = "";
    /**
     * Delete confirmation, built on demand in show and set back to null whenever one of its
     * buttons closes it.
     */
    private Dialog dialog;
    private String companyName;
    @Override
    public void initPresenterComple() {
        createVoicePresenter = new CreateVoicePresenter(this, this);
    }

    @Override
    public void initView() {
        //得到意图值
        Bundle bundle = this.getIntent().getExtras();
        // No extras means a brand new invoice. Any extras mean an existing record identified by
        // "id", which is fetched whatever the type value is, and its data arrives later through
        // initInvoice.
        if(bundle != null){
            mId = bundle.getString("id");
            mType = bundle.getString("type");
            // An empty type means edit mode, so the title changes and the otherwise hidden delete
            // text is shown in black.
            if(mType.equals("")){
                tvw_title.setText("编辑发票信息");
                id_over.setVisibility(View.VISIBLE);
                id_over.setTextColor(Color.parseColor("#000000"));
                id_over.setText("删除");
            }else if(mType.equals("detail")){
                tvw_title.setText("发票详情");
                id_over.setVisibility(View.GONE);
                bt_submit.setVisibility(View.GONE);
                setEnable();
            }
            //请求详情接口
            createVoicePresenter.getInvoiceDetail(mId);
        }else{
            tvw_title.setText("新建发票信息");
            id_over.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu://返回
                finish();
                break;
            case R.id.id_over://删除
                show("确定删除该发票吗？");
                break;
            case R.id.iv_ordinary://普票
                ControlView(0);
                break;
            case R.id.iv_added_tax://专票
                ControlView(1);
                break;
            case R.id.iv_personal://个人
                ControlView(2);
                break;
            case R.id.iv_company://单位公司
                ControlView(3);
                break;
            case R.id.bt_submit://提交
                // The current invoice type decides the validation set, so getInvoiceData always
                // receives the same code as mInvoiceType.
                if (mInvoiceType.equals("0")) {//普票
                    getInvoiceData("0");
                } else {
                    getInvoiceData("1");//专票
                }
                break;
        }
    }

    //控制单位信息显示
    public void ControlView(int type) {
        // Codes 0 and 1 swap the ordinary and VAT sub-forms along with their radio images. Codes 2
        // and 3 only switch the heading radio images and code and leave the sub-form alone, and
        // any other value does nothing.
        if (type == 0) {
            ll_ordinary.setVisibility(View.VISIBLE);
            ll_added_tax.setVisibility(View.GONE);
            ivOrdinary.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));//圆点选中
            ivAddedTax.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
            mInvoiceType = "0";
        } else if (type == 1) {
            ll_ordinary.setVisibility(View.GONE);
            ll_added_tax.setVisibility(View.VISIBLE);
            ivOrdinary.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
            ivAddedTax.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            mInvoiceType = "1";
        } else if (type == 2) {
            mInvoiceheadType = "0";
            iv_personal.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_company.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        } else if (type == 3) {
            mInvoiceheadType = "1";
            iv_company.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_no));
            iv_personal.setImageDrawable(getResources().getDrawable(R.drawable.ad_pay_ico_sel_off));
        }
    }

    //得到发票信息内容
    public void getInvoiceData(String type) {
        // Every field is read and trimmed, so input made only of spaces counts as empty in the
        // checks below.
        String ticketCollector = ed_ticket_collector.getText().toString().trim();//收票人
        String phoneCollector = ed_phone_collector.getText().toString().trim();//收票人电话
        String addressCollector = ed_address_collector.getText().toString().trim();//收票人地址
        String company = ed_company.getText().toString().trim();//单位名称
        String identificationCode = ed_identification_code.getText().toString().trim();//识别码
        String registerAddress = ed_register_address.getText().toString().trim();//注册地址
        String registerPhone = ed_register_phone.getText().toString().trim();//注册电话
        String accountOpeningBank = ed_account_opening_bank.getText().toString().trim();//开户行
        String bankAccount = ed_bank_account.getText().toString().trim();//银行账号
        String companyName = ed_company_name.getText().toString().trim();//普通发票
        //验证用户信息
        if(type.equals("0") && mInvoiceheadType == "1"){//普通发票类型
            if (companyName.isEmpty()) {
                showErroeMsg("请输入单位名称");
                return;
            }
        }else if(type.equals("1")){
            if (company.isEmpty()) {
                showErroeMsg("请输入单位名称");
                return;
            }
            if (identificationCode.isEmpty()) {
                showErroeMsg("请输入纳税人识别码");
                return;
            }
            if (registerAddress.isEmpty()) {
                showErroeMsg("请输入注册地址");
                return;
            }
            if (registerPhone.isEmpty()) {
                showErroeMsg("请输入注册电话");
                return;
            }
            if (accountOpeningBank.isEmpty()) {
                showErroeMsg("请输入开户银行");
                return;
            }
            if (bankAccount.isEmpty()) {
                showErroeMsg("请输入银行账户");
                return;
            }
        }
        // Recipient name, phone and address are required for every invoice type and heading.
        if (ticketCollector.isEmpty()) {
            showErroeMsg("请输入收票人姓名");
            return;
        }
        if (phoneCollector.isEmpty()) {
            showErroeMsg("请输入收票人手机号");
            return;
        }
        if (addressCollector.isEmpty()) {
            showErroeMsg("请输入收票人地址");
            return;
        }
        // Both unit names are sent, companyName from the ordinary sub-form and company from the
        // VAT sub-form, together with every other field whether or not it was validated. The last
        // three arguments are always empty strings.
        createVoicePresenter.saveInvoice(mId,mInvoiceType,mInvoiceheadType,companyName,company,identificationCode,registerAddress,registerPhone,bankAccount,accountOpeningBank,ticketCollector,addressCollector,phoneCollector,"","","");
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this,mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The progress dialog appears only when the flag is true, but onRequestEnd cancels it
        // unconditionally.
        if (isShowDilalog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);//true点击外部可以取消对话框
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void showErroeMsg(String err) {
        // Submit is re-enabled before the message is shown, so the user can correct the input and
        // try again.
        bt_submit.setEnabled(true);
        ToastUtil.show(this,err);
    }

    @Override
    public void back() {
        finish();
    }

    //初始显示
    @Override
    public void initInvoice(InvoiceBean bean) {
        // In edit mode the cursor is placed in the VAT unit name field.
        if(mType.equals("")){
            requestFocus(ed_company);
        }
        // Type and heading are applied through ControlView, so the images, sub-form and codes
        // match the saved record. Any invoiceType or invoiceObj other than "0" is treated as VAT
        // or company. For an ordinary invoice, unitName fills both the ordinary and the VAT name
        // fields.
        if (bean != null) {
            //普票显示
            if(bean.invoiceType.equals("0")){
                ControlView(0);
                ed_company_name.setText(bean.unitName);
            }else{
                ControlView(1);
            }
            if(bean.invoiceObj.equals("0")){
                ControlView(2);
            }else{
                ControlView(3);
            }
            ed_ticket_collector.setText(bean.recipientName);
            ed_phone_collector.setText(bean.recipientMobile);
            ed_address_collector.setText(bean.recipientAddress);
            ed_company.setText(bean.unitName);
            ed_identification_code.setText(bean.taxpayerCode);
            ed_register_address.setText(bean.registeredAddress);
            ed_register_phone.setText(bean.registeredPhone);
            ed_account_opening_bank.setText(bean.bankName);
            ed_bank_account.setText(bean.bankAccount);
        }
    }

    //设置不可编辑状态
    public void setEnable() {
        // Hides the keyboard first, then makes the four selectors unclickable and every text field
        // unfocusable, so nothing on the form can be edited.
        closeKeyboard();
        ivOrdinary.setClickable(false);
        ivAddedTax.setClickable(false);
        iv_personal.setClickable(false);
        iv_company.setClickable(false);
        ed_ticket_collector.setFocusable(false);
        ed_phone_collector.setFocusable(false);
        ed_address_collector.setFocusable(false);
        ed_company.setFocusable(false);
        ed_identification_code.setFocusable(false);
        ed_register_address.setFocusable(false);
        ed_register_phone.setFocusable(false);
        ed_account_opening_bank.setFocusable(false);
        ed_bank_account.setFocusable(false);
        ed_company_name.setFocusable(false);
    }

    // 是否选择删除
    @Override
    public void show(String msg) {
        // The dialog is built only when none exists, so msg takes effect only on that build. Both
        // button listeners null the field, so the next call builds a fresh dialog.
        if (dialog == null) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(this, "温馨提示",
                    msg, "取消",
                    "确定", cancelClickListener, okClickListener);
        }
        showDialog(dialog);
    }

    //显示dialog
    @Override
    public void showDialog(Dialog dialog) {
        // Skips the call when the dialog is already visible, which avoids showing the same dialog
        // twice.
        if(dialog!=null && !dialog.isShowing())
            dialog.show();
    }

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes and drops the dialog, so show builds a new one next time.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    View.OnClickListener okClickListener = new View.OnClickListener() {
        // The delete request goes out first, and then the dialog is closed and cleared in the same
        // way as in the cancel listener.
        @Override
        public void onClick(View v) {
            // 删除 id
            createVoicePresenter.deleteInvoice(mId);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Restores focusability, undoing the setFocusable(false) that setEnable applies, then moves
     * focus to the view. A null view is ignored.
     */
    public void requestFocus(View view){
        if(view !=null){
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    private void closeKeyboard(){
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if(view != null){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }
}
