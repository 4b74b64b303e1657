/*
 * Shows the property fees that are due and lets the user pick some and settle them. Loading,
 * filtering, the sort-type dialog and the select-all logic are left to the presenter; this
 * activity acts as its view and receives its callbacks. Each time the screen resumes, a refresh
 * starts. totalFee receives the fees currently picked plus the number available. It recomputes the
 * total, updates the select-all box and rebuilds fee_all_list, the list that the settle button
 * sends to confirm.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertyBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PayPropertyPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_wy_fee)
public class PayPropertyActivity extends BaseActivity implements IPayPropertyView {
    /**
     * Created in initPresenterComple; initView calls it, so that setup must come first.
     */
    IPayPropertyPresenter iPayPropertyPresenter;//Presenter
    //控件
    @Id(R.id.tvw_house_name)
    private TextView tvw_house_name;
    @Id(R.id.tv_total)
    private TextView tv_total;
    @Id(R.id.tvw_count)
    private TextView tvw_count;
    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Click
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Click
    @Id(R.id.nav_arrow)
    private ImageView nav_arrow;
    @Id(R.id.content)
    private LinearLayout content;
    @Click
    @Id(R.id.ivw_arrow)
    private ImageView ivw_arrow;
    @Click
    @Id(R.id.id_right_btn)
    private ImageView id_right_btn;
    @Click
    @Id(R.id.ivw_all_select)
    private ImageView ivw_all_select;
    @Click
    @Id(R.id.btn_confirm)
    private Button btn_confirm;

    /**
     * True while the content area is expanded; initImg flips it on each arrow tap.
     */
    private boolean flag = true;
    //全选费用
    double all_fee = 0.00;
    /**
     * Rebuilt by getFeeList on every totalFee call and passed whole to confirm.
     */
    List<HouseFeeObjListBean> fee_all_list = new ArrayList<>();

    @Override
    public void initView() {
        ivw_left.setVisibility(View.VISIBLE);
        tvw_title.setText("按应收日期");
        nav_arrow.setVisibility(View.VISIBLE);
        iPayPropertyPresenter.initXrfreshView(xrefresh);
        id_right_btn.setVisibility(View.VISIBLE);
        id_right_btn.setImageResource(R.drawable.filtrate_icon);
    }

    @Override
    public void initPresenterComple() {
        // content is handed to the presenter together with this activity as both context and view.
        iPayPropertyPresenter = new PayPropertyPresenter(this, this, content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting a refresh on every resume reloads the list when the user comes back, for
        // example from the confirm screen.
        xrefresh.startRefresh();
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

    /**
     * 调用获取数据接口
     *
     * @param house_id
     * @param orderByName
     */
    @Override
    public void getList(String house_id, String orderByName, String accountingDate) {
        // Forwards the property id, the sort field and the billing date to the presenter's load.
        iPayPropertyPresenter.loadData(house_id, orderByName, accountingDate);
    }

    /**
     * 初始化小区名
     *
     * @param name
     */
    @Override
    public void init(String name) {
        tvw_house_name.setText(name);
    }

    /**
     * 初始化全选框
     *
     * @param flag
     */
    @Override
    public void initAllCheck(boolean flag) {
        iPayPropertyPresenter.select_change_img(flag, ivw_all_select);
    }

    /**
     * 合计
     *
     * @param list
     */
    @Override
    public void totalFee(List<PayPropertyBean.ObjectList.FeeList> list,int size) {
        if (list != null) {
            // Reset before summing so the total reflects only this list. For example, amounts
            // "12.5" and "7.5" give 20.0. A non-numeric amount makes Double.valueOf throw.
            all_fee = 0.00;
            for (PayPropertyBean.ObjectList.FeeList bean : list) {
                all_fee = ArithUtil.add(all_fee, Double.valueOf(bean.amount));
            }
            //判断是否满足全选要求
            if(list.size() == size){
                selcetAll();
            }
            tv_total.setText("共" + list.size() + "项");
            tvw_count.setText(ArithUtil.formate2(all_fee));
        }
        // Called even for a null list, in which case fee_all_list is emptied and the labels keep
        // their old text.
        getFeeList(list);
    }

    @Override
    public void initheart(String tittle) {
        tvw_title.setText(tittle);
    }

    /**
     * 假如选满改为全不选
     */
    @Override
    public void selcetAll() {
        // onLick reads this tag: false leads to select_all, true to cancel_all.
        ivw_all_select.setTag(R.id.id_second, false);
        iPayPropertyPresenter.select_change_img(false, ivw_all_select);
    }

    @Override
    public void onLick(View view) {
        switch (view.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            //点击下拉选择框
            case R.id.id_title:
                iPayPropertyPresenter.showTypeDialog();
                break;
            //下拉箭头
            case R.id.nav_arrow:
                iPayPropertyPresenter.showTypeDialog();
                break;
            //过滤
            case R.id.id_right_btn:
                iPayPropertyPresenter.showFilter(view);
                break;
            //展开
            case R.id.ivw_arrow:
                initImg();
                break;
            //全选框
            case R.id.ivw_all_select:
                // The tag must already hold a Boolean, set by selcetAll or the presenter, or
                // unboxing fails. The image is switched before the presenter selects or clears
                // everything.
                boolean flag = (boolean) view.getTag(R.id.id_second);
                iPayPropertyPresenter.select_change_img(flag, ivw_all_select);
                if (flag) {
                    iPayPropertyPresenter.cancel_all();
                } else {
                    iPayPropertyPresenter.select_all();
                }
                break;
            //结算
            case R.id.btn_confirm:
                comfirmOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否可以提交
     */
    private void comfirmOrder() {
        // A total of zero means nothing is picked, so the user is asked to choose a bill.
        if (all_fee > 0) {
            iPayPropertyPresenter.confirm(fee_all_list);
        } else {
            ToastUtil.show(this,"请选择账单");
        }
    }

    /**
     * 展开或收起筛选内容
     */
    private void initImg() {
        if (flag) {
            content.setVisibility(View.GONE);
            ivw_arrow.setImageResource(R.drawable.comm_icon_arrow_right);
        } else {
            content.setVisibility(View.VISIBLE);
            ivw_arrow.setImageResource(R.drawable.comm_icon_arrow_down);
        }
        flag = !flag;
    }

    public void getFeeList(List<PayPropertyBean.ObjectList.FeeList> list){
        // Cleared first, so a null list leaves nothing to confirm.
        fee_all_list.clear();
        if(list!=null){
            for(PayPropertyBean.ObjectList.FeeList bean :list){
                // Copies each fee into the bean that the confirm screen reads: isFine becomes
                // type, amount becomes fee, objectName becomes feeName and id becomes objectId.
                HouseFeeObjListBean listBean = new HouseFeeObjListBean();
                listBean.type = bean.isFine;
                listBean.fee = bean.amount;
                listBean.feeName = bean.objectName;
                listBean.objectId = bean.id;
                fee_all_list.add(listBean);
            }
        }
    }
}
