/*
 * A full-screen popup where the user picks a product specification and a quantity, then adds the
 * item to the cart or buys it. The constructor stores the product, the preselected spec and a type
 * code, creates the presenter, and then init inflates the layout, binds the views, wires the
 * listeners and fills in the data. Each spec becomes a chip in the flow layout and is tracked in
 * tvw_spe_list. Tapping a chip makes it the current goodsList, tells selectListener, and refreshes
 * the price and code. The action buttons check the quantity, the login and the spec, then call
 * enterShopCart. The presenter answers through close, buy, initGoodsNum, showMessage and the
 * request callbacks, which forward to listeners the owner sets.
 */
package com.dorvivo.ipss_home.classes.module.shop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.FlowLayout;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddShopCartPopwinView;
import com.dorvivo.ipss_home.classes.module.shop.bean.GoodDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.AddShopCartPopwinPresenter;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddShopCartPopwinPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入购物车
 */

public class AddShopCartPopwin extends PopupWindow implements IAddShopCartPopwinView {
    /**
     * checkLogin casts this to GoodsDetailActivity, so the popup has to be created with that
     * activity as its context.
     */
    private Context context;
    private ImageView img_del, img_add, img_close, img_goods;
    private TextView num, tv_original_price;
    private TextView tv_code, tv_enter, tv_buy, tv_submit;
    private TextView tv_price;
    private com.dorvivo.ipss_home.classes.genneral.view.FlowLayout flow;
    private RelativeLayout prompt_lv, rl_original_price,
            rl_all;

    private LinearLayout ll_enter, ll_specifications;
    /**
     * bean supplies every spec and the image list; goodsList is the current spec and may be null
     * until the user taps a chip.
     */
    private GoodDetailBean bean;
    private GoodDetailBean.GoodsList goodsList;
    /**
     * These three are called without null checks, so the owner must set them before a chip is
     * tapped or the presenter calls buy or initGoodsNum.
     */
    private SelectListener selectListener;
    private ConfirmListener confirmListener;
    private InitNumListener initNumListener;
    /**
     * Cached login prompt. It is set to null whenever it is cancelled or confirmed, so the next
     * checkLogin builds a new one.
     */
    public Dialog dialog = null;
    /**
     * "2" shows the ll_enter pair of buttons; any other value shows tv_submit, which sends this
     * value itself as the type.
     */
    private String type;

    private IAddShopCartPopwinPresenter iAddShopCartPopwinPresenter;

    public AddShopCartPopwin(Context context, GoodDetailBean bean, GoodDetailBean.GoodsList goodsList, String type) {
        this.context = context;
        this.bean = bean;
        this.goodsList = goodsList;
        this.type = type;
        // The fields are assigned before init because initData and initSpeTextView read bean,
        // goodsList and type.
        iAddShopCartPopwinPresenter = new AddShopCartPopwinPresenter(this);
        init();
    }

    private void init() {
        View filter_view = LayoutInflater.from(context).inflate(
                R.layout.item_add_shop_cart, null);
        setContentView(filter_view);
        // Fills the screen with a translucent dark backdrop (ARGB alpha 0xb0), so the page behind
        // stays dimly visible.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
        setTouchable(true);
        prompt_lv = (RelativeLayout) filter_view.findViewById(R.id.prompt_lv);
        rl_all = (RelativeLayout) filter_view.findViewById(R.id.rl_all);
        tv_submit = (TextView) filter_view.findViewById(R.id.tv_submit);
        num = (TextView) filter_view.findViewById(R.id.num);
        img_close = (ImageView) filter_view.findViewById(R.id.img_close);
        tv_price = (TextView) filter_view.findViewById(R.id.tv_price);
        tv_code = (TextView) filter_view.findViewById(R.id.tv_code);
        flow = (FlowLayout) filter_view.findViewById(R.id.flow);
        img_del = (ImageView) filter_view.findViewById(R.id.img_del);
        img_add = (ImageView) filter_view.findViewById(R.id.img_add);
        ll_enter = (LinearLayout) filter_view.findViewById(R.id.ll_enter);
        tv_enter = (TextView) filter_view.findViewById(R.id.tv_enter);
        tv_buy = (TextView) filter_view.findViewById(R.id.tv_buy);
        img_goods = (ImageView) filter_view.findViewById(R.id.img_goods);
        rl_original_price = (RelativeLayout) filter_view.findViewById(R.id.rl_original_price);
        tv_original_price = (TextView) filter_view.findViewById(R.id.tv_original_price);
        ll_specifications = (LinearLayout) filter_view.findViewById(R.id.ll_specifications);
        initEvent();
        initData();
    }

    /**
     * Each of the three action buttons runs the same checks in the same order (quantity, then
     * login, then spec), and only the type passed to the presenter differs.
     */
    private void initEvent() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count or exactly "0" is rejected before the login check, so no login
                // prompt appears for a bad quantity.
                if (StringUtil.isEmpty(num.getText().toString().trim()) || "0".equals(num.getText().toString().trim())) {
                    showMessage("商品数量不合法");
                    return;
                }
                if (checkLogin()) {
                    if (goodsList == null) {
                        showMessage("请选择规格");
                        return;
                    }
                    iAddShopCartPopwinPresenter.enterShopCart(goodsList.getGoodsId(), num.getText().toString().trim(), type);
                }
            }
        });
        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(num.getText().toString().trim()) || "0".equals(num.getText().toString().trim())) {
                    showMessage("商品数量不合法");
                    return;
                }
                if (checkLogin()) {
                    if (goodsList == null) {
                        showMessage("请选择规格");
                        return;
                    }
                    // Sends a fixed type "0" instead of the popup's type.
                    iAddShopCartPopwinPresenter.enterShopCart(goodsList.getGoodsId(), num.getText().toString().trim(), "0");
                }
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(num.getText().toString().trim()) || "0".equals(num.getText().toString().trim())) {
                    showMessage("商品数量不合法");
                    return;
                }
                if (checkLogin()) {
                    if (goodsList == null) {
                        showMessage("请选择规格");
                        return;
                    }
                    // Sends a fixed type "1" instead of the popup's type.
                    iAddShopCartPopwinPresenter.enterShopCart(goodsList.getGoodsId(), num.getText().toString().trim(), "1");
                }
            }
        });
        // Tapping rl_all closes the popup.
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // An empty listener makes prompt_lv clickable, so taps on it are consumed here and trigger
        // nothing.
        prompt_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Decrements but never below 1: "3" becomes "2", "1" stays "1". An empty field is read as
        // 0 and written back as "0", which the action buttons then reject.
        img_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strNum = num.getText().toString().trim();
                if(StringUtil.isEmpty(strNum)){
                    strNum = "0";
                }
                int count = Integer.valueOf(strNum);
                if (count > 1) {
                    count = Integer.valueOf(strNum) - 1;
                }
                num.setText("" + count);
            }
        });
        // Increments; an empty field counts as 0, so the first tap gives "1".
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strNum = num.getText().toString().trim();
                if(StringUtil.isEmpty(strNum)){
                    strNum = "0";
                }
                int count = Integer.valueOf(strNum) + 1;
                num.setText("" + count);
            }
        });
        img_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    private void initData() {
        if ("2".equals(type)) {
            ll_enter.setVisibility(View.VISIBLE);
            tv_submit.setVisibility(View.GONE);
        } else {
            ll_enter.setVisibility(View.GONE);
            tv_submit.setVisibility(View.VISIBLE);
        }
        // For a group-buy spec, the group price goes in tv_price and the sales price is shown as
        // the original price. Otherwise only the sales price shows and the original-price row is
        // hidden. Each price gets the currency symbol, a space, and ArithUtil.formate2 formatting.
        // A price that is empty leaves its view unchanged.
        if(goodsList != null){
            if (goodsList.isGroupBuy()) {
                rl_original_price.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(goodsList.getGroupBuyPrice())) {
                    tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " +  ArithUtil.formate2(Double.valueOf(goodsList.getGroupBuyPrice())));
                }
                if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                    tv_original_price.setText(context.getResources().getString(R.string.symbol_money) + " " +ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
                }
            } else {
                rl_original_price.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(goodsList.getSalesPrice())) {
                    tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " +ArithUtil.formate2(Double.valueOf(goodsList.getSalesPrice())));
                }
            }
            tv_code.setText("商品编码：" + goodsList.getCode());
        }
        if(bean != null && !StringUtil.isEmpty(bean.getImageUrl())){
            // The image field holds comma-separated URLs and only the first is loaded, e.g.
            // "a.jpg,b.jpg" loads a.jpg. The same drawable serves as placeholder and error image.
            String[] imgs = bean.getImageUrl().split(",");
            PicassoHelper.load(context, imgs[0], img_goods,
                    R.drawable.defualt, R.drawable.defualt);
        }

        //流布局初始化
        if (bean != null && bean.getGoodsList() != null) {
            // Cleared before the chips are rebuilt, so the click handler only walks the chips made
            // in this pass.
            tvw_spe_list.clear();
            for (int i = 0; i < bean.getGoodsList().size(); i++) {
                flow.addView(initSpeTextView(bean.getGoodsList().get(i)));
            }
        }
    }

    /**
     * Builds one spec chip with 10dp margins (5dp on the right) and 10dp by 5dp padding. It starts
     * highlighted when its goodsId matches the current goodsList. The item is stored as the tag so
     * the shared click handler can read it back, and the chip is added to tvw_spe_list so it can
     * be reset later.
     */
    private TextView initSpeTextView(GoodDetailBean.GoodsList item) {
        TextView tvw = new TextView(context);

        int flowPadding = ScreenUtils.dp2px(10);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(flowPadding, flowPadding, flowPadding / 2, flowPadding);
        tvw.setLayoutParams(lp);
        if(goodsList == null || !goodsList.getGoodsId().equals(item.getGoodsId())){
            tvw.setBackgroundResource(R.drawable.bg_configure_normal);
            tvw.setTextColor(Color.parseColor("#333333"));
        }else{
            tvw.setBackgroundResource(R.drawable.bg_configure_press);
            tvw.setTextColor(Color.parseColor("#ffffff"));
        }
        tvw.setPadding(flowPadding, flowPadding / 2, flowPadding, flowPadding / 2);
        tvw.setTextSize(12);
        tvw.setText(item.getGoodsName());
        tvw.setTag(item);
        tvw.setOnClickListener(tvw_spe_onClick);
        tvw_spe_list.add(tvw);

        return tvw;
    }

    /**
     * Reapplies the layout params, padding and text size after a background change, because
     * setting a background drawable can replace the view's padding with the drawable's own.
     */
    private void initTvw_spe(TextView tvw) {

        int flowPadding = ScreenUtils.dp2px(10);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(flowPadding, flowPadding, flowPadding / 2, flowPadding);
        tvw.setLayoutParams(lp);
        tvw.setPadding(flowPadding, flowPadding / 2, flowPadding, flowPadding / 2);
        tvw.setTextSize(12);
    }

    /**
     * 规格详细
     */
    private List<TextView> tvw_spe_list = new ArrayList<>();
    /**
     * Resets every tracked chip to the normal style, then highlights the tapped one. It then makes
     * the chip's item the current spec, notifies selectListener, and redraws the price and code
     * using the same rules as initData.
     */
    private View.OnClickListener tvw_spe_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tmp_view = (TextView) view;
            for (TextView tvw : tvw_spe_list) {
                tvw.setBackgroundResource(R.drawable.bg_configure_normal);
                tvw.setTextColor(Color.parseColor("#333333"));
                initTvw_spe(tvw);
            }
            tmp_view.setBackgroundResource(R.drawable.bg_configure_press);
            tmp_view.setTextColor(Color.parseColor("#ffffff"));
            initTvw_spe(tmp_view);
            GoodDetailBean.GoodsList item = (GoodDetailBean.GoodsList) view.getTag();
            if (item != null) {
                goodsList = item;
                selectListener.confirm(goodsList);
                if(goodsList.isGroupBuy()){
                    rl_original_price.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(item.getGroupBuyPrice())) {
                        tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(item.getGroupBuyPrice())));
                    }
                    if (!StringUtil.isEmpty(item.getSalesPrice())) {
                        tv_original_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(item.getSalesPrice())));
                    }
                }else{
                    rl_original_price.setVisibility(View.GONE);
                    if (!StringUtil.isEmpty(item.getSalesPrice())) {
                        tv_price.setText(context.getResources().getString(R.string.symbol_money) + " " + ArithUtil.formate2(Double.valueOf(item.getSalesPrice())));
                    }
                }
                tv_code.setText("商品编码：" + item.getCode());
            }

        }
    };


    @Override
    public void close() {
        // Called by the presenter as well as by the close icon and the backdrop.
        dismiss();
    }

    @Override
    public void buy(String goodsNum) {
        // The presenter passes the count back here, and it is forwarded unchanged to the owner.
        confirmListener.confirm(goodsNum);

    }

    @Override
    public void initGoodsNum() {
        initNumListener.initNum();

    }

    public void setInitNumListener(InitNumListener initNumListener) {
        this.initNumListener = initNumListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    //返回选中回调
    public interface SelectListener {
        void confirm(GoodDetailBean.GoodsList goodsList);
    }

    //初始化商品回调
    public interface InitNumListener {
        void initNum();
    }

    //加入购物车回调
    public interface ConfirmListener {
        void confirm(String goodsNum);
    }

    @Override
    public void showMessage(String mession) {
        ToastUtil.show(context, mession);
    }

    @Override
    public void onRequestStart(boolean isShowDilalog) {
        // The progress dialog appears only when asked for, but onRequestEnd always tries to cancel
        // one.
        if(isShowDilalog){
            AlertDialogUtil.showProgressDlg(context, R.drawable.frame_loading, true, "请稍后...", isShowDilalog);
        }

    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(context);
    }
    /**
     * 验证是否登录
     */
    public boolean checkLogin() {
        // No user info means not logged in. The prompt is created once and reused while the field
        // holds it, then shown only if it is not already visible. A false result stops the action
        // button.
        if (((GoodsDetailActivity) context).loadUserInfo() == null) {
            if (dialog == null) {
                dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示", "该功能仅对小区登录用户开放",
                        "取消", "立即登录", cancelClickListener, new OKListener(LoginActivity.class, true));
            }
            showDialog(dialog);
            return false;
        }
        return true;
    }
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling clears the cached dialog so checkLogin builds a new one next time.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * 功能描述：显示对话框
     */
    public void showDialog(Dialog dialog) {
        // Skips a null dialog or one already on screen, so repeated taps do not stack shows.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 功能描述：实现确定按钮的点击事件监听器
     */
    class OKListener implements View.OnClickListener {
        /**
         * Opens the given activity class when the prompt's confirm button is tapped.
         */
        public Class<? extends BaseActivity> activity;
        boolean isFinish;

        public OKListener(Class<? extends BaseActivity> activity, boolean isFinish) {
            this.activity = activity;
            this.isFinish = isFinish;
        }

        @Override
        public void onClick(View v) {
            // Starts the login activity first, then cancels and clears the cached prompt.
            jumpActivity(null);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }

        private void jumpActivity(Bundle bundle) {
            Intent intent = new Intent(context, activity);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }


}
