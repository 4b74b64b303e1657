/*
 * Shows the payment (recharge) records as a plain vertical list of inflated rows rather than an
 * adapter-backed list. Once the base class calls initPresenterComple, the presenter gets this
 * activity as its view and the content container, is wired to the pull-to-refresh layout, and is
 * asked for the fee list. It reports back through the view interface: onRequestStart and
 * onRequestEnd show and close a progress dialog, showErroeMsg shows a toast, and updateFeeList
 * rebuilds every row. The search box here only hides the soft keyboard when Enter is pressed.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IMyPaymentRecordView;
import com.dorvivo.ipss_home.classes.module.main.bean.DlczRecodBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.MyPaymentRecordPresenter;
import com.velvivia.jx_home.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_payment_record)
public class MyPaymentRecordActivity extends BaseActivity implements IMyPaymentRecordView {

    @Id(R.id.sort_rv)
    RelativeLayout sort_rv;

    @Id(R.id.expandtab_view)
    public ExpandTabView expandTabView;                                                        //筛选


    @Id(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @Id(R.id.content)
    private LinearLayout content;
    private ArrayList<View> mViewArrayList = new ArrayList<>();

    @Click
    @Id(R.id.id_over)
    TextView id_over;

    @Id(R.id.id_title)
    TextView id_title;

    @Click
    @Id(R.id.id_title_menu)
    ImageView id_title_menu;

    @Id(R.id.et_search)
    private EditText et_search;

    MyPaymentRecordPresenter mMyElectPresenter;
    ArrayList<String> mStringArrayList = new ArrayList<>();


    @Override
    public void initView() {
        sort_rv.setVisibility(View.GONE);
        id_title.setText("充值记录");
        // Pressing Enter in the search field starts no search; it only hides the soft keyboard.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME action buttons can send a null event, which this check rejects; they get
                // false, so the system's default handling runs for them.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Returning true consumes the Enter key, so nothing else acts on it.
                    return true;
                }
                return false;

            }
        });

    }

    @Override
    public void initPresenterComple() {
        // The presenter gets the content container as well as this view, so it can reach the same
        // LinearLayout that updateFeeList fills.
        mMyElectPresenter = new MyPaymentRecordPresenter(this, this, content);
        mMyElectPresenter.initXrfreshView(refreshLayout);
        // The first fetch starts here, right after the refresh layout is wired, so the screen
        // loads without a manual pull.
        mMyElectPresenter.getFeeList();
    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onLick(View v) {
        // The base class handles the click first; only the back icon is handled here, and it
        // closes the screen.
        super.onLick(v);
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;

        }
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }

    @Override
    public void onRequestStart() {
        // The last flag is passed as true; onRequestEnd closes this dialog through cancelDlg.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void is_no_data(ArrayList<DlczRecodBean> mList) {


    }

    /**
     * 更新列表
     *
     * @param mList
     */
    @Override
    public void updateFeeList(ArrayList<DlczRecodBean> mList) {
        // Clearing first makes each call replace the rows, so a refresh does not append
        // duplicates; an empty list leaves the container blank.
        content.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // Each record inflates a new row with a null parent, so the row's root layout params
            // from XML are not applied before addView.
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_my_electi_record, null);
            View v = convertView.findViewById(R.id.sep);
            TextView tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
            TextView tv_userno = (TextView) convertView.findViewById(R.id.tv_userno);
            TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            TextView tv_payment_time = (TextView) convertView.findViewById(R.id.tv_payment_time);
            TextView tv_payment = (TextView) convertView.findViewById(R.id.tv_payment);

            DlczRecodBean mDlczRecodBean = mList.get(i);

            // Row fields are filled in this order: address, fee number, fee date, amount, fee
            // method, each into the view it is assigned to here.
            tv_house_name.setText(mDlczRecodBean.getAddress());
            tv_userno.setText(mDlczRecodBean.getFeeNo());
            tv_username.setText(mDlczRecodBean.getFeeDate());
            // The amount gets the yuan unit appended, so an amount of 50 shows as "50元".
            tv_payment_time.setText(mDlczRecodBean.getAmount() + "元");
            tv_payment.setText(mDlczRecodBean.getFeeMethod());

            // Only the last row hides its separator; with 3 records, rows 0 and 1 show it and row
            // 2 hides it.
            if (i == mList.size() - 1) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }

            content.addView(convertView);
        }

    }
}
