/*
 * Rating screen: the user taps one of six satisfaction options, may type a comment, and submits
 * both through the presenter along with an id taken from the launch extras. Each option maps to a
 * score string, and every tap repaints all six icons and sets type together, so the highlighted
 * option always matches the score that will be sent. The onRequestStart and onRequestEnd view
 * callbacks show and dismiss a progress dialog around requests.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IEvaluateView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.EvaluatePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IEvaluatePresenter;
import com.velvivia.jx_home.R;

/**
 * 评价界面
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_repair_evaluate)
public class EvaluateActivity extends BaseActivity implements IEvaluateView {
    /**
     * Created in initPresenterComple; submit calls it when the commit button is tapped.
     */
    private IEvaluatePresenter iEvaluatePresenter;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    //点击图标
    @Id(R.id.id_title_menu)
    @Click
    private ImageView ivw_left;
    //标题显示
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.ll_select0)
    private LinearLayout ll_select0;
    @Click
    @Id(R.id.ll_select1)
    private LinearLayout ll_select1;
    @Click
    @Id(R.id.ll_select2)
    private LinearLayout ll_select2;
    @Click
    @Id(R.id.ll_select3)
    private LinearLayout ll_select3;
    @Click
    @Id(R.id.ll_select4)
    private LinearLayout ll_select4;
    @Click
    @Id(R.id.ll_select5)
    private LinearLayout ll_select5;
    @Id(R.id.select0)
    private ImageView select0;
    @Id(R.id.select1)
    private ImageView select1;
    @Id(R.id.select2)
    private ImageView select2;
    @Id(R.id.select3)
    private ImageView select3;
    @Id(R.id.select4)
    private ImageView select4;
    @Id(R.id.select5)
    private ImageView select5;
    @Click
    @Id(R.id.btn_commit)
    private Button btn_commit;
    @Id(R.id.content)
    private EditText content;
    /**
     * Stays empty when the launch intent has no extras; becomes null if extras exist without an
     * "id" key, since Bundle.getString returns null for a missing key.
     */
    private String id = "";
    /**
     * Score sent with the rating: 0, 30, 60, 70, 80 or 100 depending on the last tapped option,
     * with 70 as the starting value.
     */
    private String type = "70";

    @Override
    public void initView() {
        id_head_bg.setBackgroundResource(R.color.main_bg);
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("评价");
        tvw_title.setTextColor(Color.parseColor("#FFFFFF"));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // Starts with the fourth icon (select3) highlighted so the screen matches the default
        // score of 70; sel_no is the drawable select() gives the chosen option.
        select3.setImageResource(R.drawable.ad_pay_ico_sel_no);
        type = "70";
    }

    @Override
    public void initPresenterComple() {
        iEvaluatePresenter = new EvaluatePresenter(this);
    }

    @Override
    public void showErroeMsg(String err) {
        ToastUtil.show(this, err);
    }


    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestStart(boolean isShowDialog) {
        // The progress dialog is shown only when the caller asks for it, while onRequestEnd
        // cancels unconditionally.
        if (isShowDialog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void onLick(View view) {
        // Each option case passes the tapped icon first to select() and then records its score;
        // e.g. tapping ll_select4 highlights select4 and sets type to "80".
        switch (view.getId()) {
            case R.id.id_title_menu:
                back();
                break;
            case R.id.btn_commit:
                submit(id, type, content.getText().toString().trim());
                break;
            case R.id.ll_select0:
                select(select0, select1, select2, select3, select4, select5);
                type = "0";
                break;
            case R.id.ll_select1:
                select(select1, select0, select2, select3, select4, select5);
                type = "30";
                break;
            case R.id.ll_select2:
                select(select2, select1, select0, select3, select4, select5);
                type = "60";
                break;
            case R.id.ll_select3:
                select(select3, select1, select2, select0, select4, select5);
                type = "70";
                break;
            case R.id.ll_select4:
                select(select4, select1, select2, select3, select0, select5);
                type = "80";
                break;
            case R.id.ll_select5:
                select(select5, select1, select2, select3, select4, select0);
                type = "100";
                break;
            default:
                break;
        }
    }

    private void submit(String id, String type, String ct) {
        // Submission is blocked only when type is empty; otherwise the field text is read and
        // trimmed again and sent with id and type.
        if (type.equals("")) {
            showErroeMsg("请选择满意度");
        } else {
            iEvaluatePresenter.submitEvaluate(id, type, content.getText().toString().trim());
        }
    }

    /**
     * Marks exactly one option: the first argument gets the selected drawable and the other five
     * the unselected one, so callers pass the remaining five icons in any order.
     */
    private void select(ImageView select, ImageView cancel0, ImageView cancel1, ImageView cancel2, ImageView cancel3, ImageView cancel4){
        select.setImageResource(R.drawable.ad_pay_ico_sel_no);
        cancel0.setImageResource(R.drawable.ad_pay_ico_sel_off);
        cancel1.setImageResource(R.drawable.ad_pay_ico_sel_off);
        cancel2.setImageResource(R.drawable.ad_pay_ico_sel_off);
        cancel3.setImageResource(R.drawable.ad_pay_ico_sel_off);
        cancel4.setImageResource(R.drawable.ad_pay_ico_sel_off);
    }
}
