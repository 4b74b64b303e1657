/*
 * Confirms payment for the chosen property fees. It reads a serialized fee_list from the intent
 * extras and shows the item count and the total. The user picks a payment type, "alipayApp" or
 * "weixinApp", and may pick an invoice through InvoiceListActivity for a result. Submit joins the
 * fee ids into one string and passes it to the presenter's commitOrder with the type and
 * invoiceId. The presenter can close the screen through back.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyComfirmView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PayPropertyComfirmPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyComfirmPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.InvoiceListActivity;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴纳物业费，确认订单
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_wy_pay)
public class PayPropertyComfirmActivity extends BaseActivity implements IPayPropertyComfirmView {
    /**
     * REQUEST_CODE marks the invoice picker's result. RESULT_CODE means an invoice was chosen,
     * while a resultCode of 1001 means no invoice.
     */
    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;
    private IPayPropertyComfirmPresenter iPayPropertyComfirmPresenter;//presenter
    /**
     * Starts as Alipay, so submitting without tapping a payment row sends "alipayApp".
     */
    private String type = "alipayApp";
    //控件
    @Id(R.id.tvw_type_name)
    private TextView tvw_type_name;
    @Id(R.id.tv_num)
    private TextView tv_num;
    @Id(R.id.tv_cost)
    private TextView tv_cost;
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;
    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;
    @Click
    @Id(R.id.bt_submit)
    private Button bt_submit;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @Click
    @Id(R.id.llt_invoice)
    private LinearLayout llt_invoice;

    //全选费用
    private double all_fee = 0.00;
    private List<HouseFeeObjListBean> fee_list = new ArrayList<>();//选中费用条目
    /**
     * Stays null until the invoice picker returns; it becomes "" when the user picks no invoice.
     */
    private String invoiceId;

    @Override
    public void initView() {
        tvw_title.setText("缴纳物业费");
        //拿页面数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The cast is unchecked; the extra must be a serialized List of HouseFeeObjListBean.
            // addAll copies its elements into fee_list, which submit later reads.
            List<HouseFeeObjListBean> tmp_list = (List<HouseFeeObjListBean>) bundle.getSerializable("fee_list");
            if (tmp_list != null) {
                fee_list.addAll(tmp_list);
                for (HouseFeeObjListBean bean : fee_list) {
                    // Each fee string is parsed with Double.valueOf, which throws on non-numeric
                    // text, and summed with ArithUtil.add.
                    all_fee = ArithUtil.add(all_fee, Double.valueOf(bean.fee));
                }

                tv_num.setText("共" + fee_list.size() + "个缴费项目");
                tv_cost.setText(getResources().getString(R.string.symbol_money) + ArithUtil.formate2(all_fee));
            }
        }
    }

    @Override
    public void initPresenterComple() {
        iPayPropertyComfirmPresenter = new PayPropertyComfirmPresenter(this, this);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            //按钮提交
            case R.id.bt_submit:
                btn_commit_onClick();
                break;
            //返回
            case R.id.id_title_menu:
                finish();
                break;
            //支付方式
            case R.id.rl_zfb:
                pay_select_onClick(view);
                break;
            case R.id.rl_wx:
                pay_select_onClick(view);
                break;
            //发票
            case R.id.llt_invoice:
                Intent intent = new Intent(this, InvoiceListActivity.class);
                Bundle bundle = new Bundle();
                // The string extra "0" is passed under the key "method" to the invoice list.
                bundle.putString("method", "0");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void btn_commit_onClick() {
        String feeReceivableIds = "";
        if (fee_list != null && fee_list.size() != 0) {
            for (HouseFeeObjListBean bean : fee_list) {
                // Each id gets a "_0" suffix and a leading comma. For ids 5 and 9 this builds
                // ",5_0,9_0", and the substring below turns it into "5_0,9_0".
                feeReceivableIds = feeReceivableIds + "," + bean.objectId + "_0";
            }
            //去掉第一个逗号
            feeReceivableIds = feeReceivableIds.substring(1, feeReceivableIds.length());
            iPayPropertyComfirmPresenter.commitOrder(type, feeReceivableIds, invoiceId);
        } else {
            ToastUtil.show(this,"请选择账单");
        }
    }

    /**
     * 选择支付方式
     *
     * @param view
     */
    private void pay_select_onClick(View view) {
        if (view.getId() == R.id.rl_zfb) {
            // The two check images are always set in opposite states, so only one payment type
            // shows as chosen.
            select_change_img(true, iv_check_zfb);
            select_change_img(false, iv_check_wx);
            type = "alipayApp";
        } else if (view.getId() == R.id.rl_wx) {
            select_change_img(true, iv_check_wx);
            select_change_img(false, iv_check_zfb);
            type = "weixinApp";
        }
    }

    /**
     * 选中图片变更
     *
     * @param flag
     * @param iv_check
     */
    private void select_change_img(boolean flag, ImageView iv_check) {
        // true applies ad_pay_ico_sel_no, which marks the chosen method; false applies
        // ad_pay_ico_sel_off.
        if (flag) {
            iv_check.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            iv_check.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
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
    public void showErrmsg(String err) {
        ToastUtil.show(this,err);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null here. A blank name keeps the old label text but still replaces
        // invoiceId.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            invoiceId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            if (!StringUtil.isEmpty(name)) {
                tvw_type_name.setText(name);
            }
        }
        // A resultCode of 1001 clears the invoice and labels it "不需要发票".
        if (requestCode == REQUEST_CODE && resultCode == 1001) {
            invoiceId = "";
            tvw_type_name.setText("不需要发票");
        }
    }
}
