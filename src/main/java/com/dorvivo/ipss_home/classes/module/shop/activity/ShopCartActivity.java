/*
 * Shows the shopping cart with pull-to-refresh, a select-all toggle, a running total and a switch
 * between a settling mode and a deleting mode. ShopCartPresenter owns the item list inside content
 * and the item selection. It pushes state back through initAllCheck, initTotalPrice and
 * showEmptyView, while this activity forwards select-all, delete and settle actions to it. The
 * latest total is cached in totalPrice so that the settle button can pass it on. The list reloads
 * on every onResume.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopCartView;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ShopCartPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopCartPresenter;
import com.velvivia.jx_home.R;

import java.util.List;

/**
 * Describe: 购物车
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_shop_cart)
public class ShopCartActivity extends BaseActivity implements IShopCartView {
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.id_title)
    private TextView tvw_title;


    /**
     * Title-bar action that onLick uses to toggle edit mode; its label shows "edit all" in normal
     * mode and "cancel" in edit mode.
     */
    @Click
    @Id(R.id.id_over)
    private TextView id_over;


    @Id(R.id.xrefresh)
    private XRefreshView xrefresh;
    @Id(R.id.content)
    private LinearLayout content;
    /*
     * 全部选中
     */
    @Id(R.id.all_check)
    private ImageView all_check;


    //购物车
    IShopCartPresenter iShopCartPresenter;

    @Id(R.id.no_data)
    private TextView no_data;
    @Id(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @Id(R.id.total_price)
    private TextView total_price;
    @Click
    @Id(R.id.tv_delete)
    private TextView tv_delete;
    @Click
    @Id(R.id.tv_settlement)
    private TextView tv_settlement;
    /**
     * Cost row; it is hidden together with the settle button while edit mode is on.
     */
    @Id(R.id.rl_cost)
    private RelativeLayout rl_cost;

    private String type;
    /**
     * Last total reported by the presenter, kept as the raw string; it is null until
     * initTotalPrice runs and is passed to getCount unchanged when settling.
     */
    private String totalPrice;


    @Override
    public void initView() {
        tvw_title.setText("购物车");
        id_over.setText("编辑全部");
        id_over.setVisibility(View.VISIBLE);
        // The tag under R.id.id_second records whether everything is selected. It is set here
        // because the click handler unboxes it, and a missing tag would throw.
        all_check.setTag(R.id.id_second, false);
        all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true means everything is already selected, so the click cancels all; false
                // selects all. select_change_img receives the old state along with the image view.
                boolean bool = (boolean) v.getTag(R.id.id_second);
                iShopCartPresenter.select_change_img(bool, all_check);
                if (bool) {
                    iShopCartPresenter.cancel_all();
                } else {
                    iShopCartPresenter.select_all();
                }
            }
        });
    }

    @Override
    public void initPresenterComple() {
        iShopCartPresenter = new ShopCartPresenter(this, this, content);
        // The content layout is given in the constructor and the refresh view here, so the
        // presenter drives both.
        iShopCartPresenter.initXrfreshView(xrefresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        xrefresh.startRefresh();
    }


    @Override
    public void initAllCheck(boolean type) {
        // The presenter sets the select-all image and state from the flag the presenter itself
        // reported.
        iShopCartPresenter.select_change_img(type,all_check);

    }
    /**
     * false shows the cost row and settle button; true shows the delete button instead. Only the
     * id_over click flips it.
     */
    private boolean isEdit=false;
    @Override
    public void initTotalPrice(String price) {
        // An empty price leaves the shown total unchanged but still overwrites totalPrice.
        // Otherwise the value is parsed with Double.valueOf, which throws on non-numeric text,
        // then formatted by formate2 after the currency symbol.
        if (!StringUtil.isEmpty(price)){
            total_price.setText(getResources().getString(R.string.symbol_money)+ ArithUtil.formate2(Double.valueOf(price)));
        }
        totalPrice = price;

    }

    @Override
    public void initAllCheck() {
        // This variant always passes true, marking select-all as on.
        iShopCartPresenter.select_change_img(true,all_check);
    }

    @Override
    public void showEmptyView(List<ShopCartBean> list) {
        // An empty or null cart hides both the list and the bottom bar with the total and actions,
        // and shows no_data.
        if (list != null && list.size() > 0) {
            content.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(this, mession);
    }

    @Override
    public void onRequestStart(boolean isshowdialog) {
        // The dialog is shown only when the flag is true, while onRequestEnd always calls
        // cancelDlg, including after requests that showed nothing.
        if(isshowdialog)
            AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", isshowdialog);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);
    }

    @Override
    public void onLick(View v) {
        switch (v.getId()) {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.id_over:
                // Entering edit mode hides the cost row and settle button and shows delete; the
                // else branch restores normal mode.
                if(!isEdit)
                {
                    id_over.setText("取消");
                    rl_cost.setVisibility(View.GONE);
                    tv_settlement.setVisibility(View.GONE);
                    tv_delete.setVisibility(View.VISIBLE);

                }else{
                    rl_cost.setVisibility(View.VISIBLE);
                    tv_settlement.setVisibility(View.VISIBLE);
                    tv_delete.setVisibility(View.GONE);
                    id_over.setText("编辑全部");
                }
                // Flipped after the views are updated, so the next click reverses what this one
                // did.
                isEdit=!isEdit;
                break;
            case R.id.tv_settlement:
                iShopCartPresenter.getCount(totalPrice);
                break;
            case R.id.tv_delete:

                // Deletes whatever ids the presenter reports as selected; the selection is kept in
                // the presenter, not in this activity.
                iShopCartPresenter.deleteGoods(iShopCartPresenter.selectGoodIds());
                break;
        }
    }



}
