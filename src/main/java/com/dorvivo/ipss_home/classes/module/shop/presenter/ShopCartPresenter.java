/*
 * Drives the shopping-cart screen: it fetches the cart from the server, builds one row per shop
 * with nested goods rows inside the given container, and keeps selection state in view tags.
 * Checkbox clicks toggle those tags and call totalPrice, which rebuilds selectBeans and pushes the
 * formatted sum to IShopCartView. Quantity and delete buttons send requests through OKHttpImple,
 * and onCall routes each response by its request id (1000 list, 1001 quantity, 1002 delete). A
 * successful delete triggers a pull refresh, which reloads the list and resets every selection.
 * initXrfreshView must run before any request finishes, because onAfter uses the refresh view.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.ConfirmOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IShopCartView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderItemBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IShopCartPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShopCartPresenter extends BasePresenterCompl implements IShopCartPresenter {

    private XRefreshView xRefreshView;
    private Context context;
    private IShopCartView iShopCartView;
    /**
     * Created lazily by show and set back to null whenever either dialog button closes it, so the
     * next delete prompt builds a new dialog.
     */
    private Dialog dialog;
    /**
     * Receives one inflated row per shop; initOrderList empties it before each rebuild.
     */
    private LinearLayout content;
    /**
     * The id 1000 here is the one passed to getParameter in findcartList and checked in onCall;
     * 1001 and 1002 below pair with modifyGoods and delete in the same way.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String findcart_list = "/web/cartMgt/findcarts";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String modify_goods = "/web/cartMgt/addgoods";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String delete_goods = "/web/cartMgt/deletegoods";

    /**
     * Quantity view and new count from the most recent modifyGoods call. onCall writes count into
     * this view only after the server answers.
     */
    private TextView tv_num;
    /**
     * Cart model parsed from the last list response. The goods click handlers and itemTotalPrice
     * index into it by shop and goods position.
     */
    private List<ShopCartBean> shopCartBeens = new ArrayList<>();
    /**
     * Holds only the currently checked goods, grouped by shop. It is rebuilt by every totalPrice
     * call, and getCount, selectGoodIds and isOnSale read it.
     */
    private List<ShopCartBean> selectBeans = new ArrayList<>();
    private String ids = "";
    private String names = "";
    private String nums = "";
    private String count;
    /**
     * Name of the first off-sale goods that isOnSale found, used in the message shown by getCount.
     */
    private String goodsName;

    public ShopCartPresenter(Context context, IShopCartView iShopCartView, LinearLayout content){
        this.iShopCartView = iShopCartView;
        this.content = content;
        this.context = context;
    }

    /**
     * Only pull-to-refresh is enabled; every refresh reloads the whole cart through the listener
     * below.
     */
    @Override
    public void initXrfreshView(XRefreshView xRefreshView){
        this.xRefreshView = xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * Requests the full cart list; the response arrives in onCall under id 1000.
     */
    @Override
    public void findcartList(){
        Parameter parameter = getParameter(1000,this);
        parameter.addBodyParameter("typeCode","shop_category");
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Sends a quantity delta ("1" or "-1") for one goods item and stores the resulting total and
     * its view, so onCall for id 1001 can show the number after success. A second tap before the
     * answer replaces both stored values.
     */
    private void modifyGoods(String goodsId,String goodsNum,String totalNum,TextView tv_num){
        count = totalNum;
        this.tv_num = tv_num;
        Parameter parameter = getParameter(1001,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("goodsId",goodsId);
        parameter.addBodyParameter("goodsNum",goodsNum);
        parameter.addBodyParameter("typeCode","shop_category");
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * The argument only decides whether the confirm dialog opens. The ids actually sent by delete
     * come from selectGoodIds, which means from the checked goods.
     */
    @Override
    public void deleteGoods(String goodsId){
        if(!StringUtil.isEmpty(goodsId)){
            show();
        }else{
            iShopCartView.showMessage("请选择商品");
        }
    }

    /**
     * Runs only from the dialog's confirm button and posts every checked goods id as one
     * comma-joined string.
     */
    private void delete(){
        Parameter parameter = getParameter(1002,this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("goodsIds",selectGoodIds());
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Opens order confirmation only if at least one goods item is checked and all checked goods
     * are on sale. selectBeans must be current, which totalPrice ensures after each click.
     */
    @Override
    public void getCount(String totalPrice){
        if(selectBeans != null && selectBeans.size() > 0){
            if(isOnSale()){
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                // The selected shops with their checked goods and per-shop totals travel to the
                // next screen as a JSON string.
                bundle.putString("bean",new Gson().toJson(selectBeans));
                bundle.putString("totalPrice",totalPrice);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else{
                iShopCartView.showMessage("【"+goodsName+"】已下架");
            }
        }else{
            iShopCartView.showMessage("请选择商品");
        }
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        iShopCartView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    /**
     * Routes each successful response by its request id, after the base class has handled it.
     */
    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // The response body is read as raw JSON text in every branch, although only the list
        // branch parses it.
        String str = (String) onCall.getBean();
        if(onCall.getId() == 1000){
            Type type=new TypeToken<List<ShopCartBean>>(){}.getType();
            List<ShopCartBean> parsed =  new Gson().fromJson(str, type);
            // A null parse leaves the previous cart and selection untouched. Otherwise all
            // selection is dropped, the total is reset to "0" and the rows are rebuilt unchecked.
            if(parsed != null){
                shopCartBeens = parsed;
                selectBeans.clear();
                iShopCartView.initTotalPrice("0");
                iShopCartView.initAllCheck();
                initOrderList();
            }
        }else if(onCall.getId()==1001){
            // The displayed count changes only after the server accepts the change, while the
            // model was already updated in the click handler.
            tv_num.setText(count);
        }else if(onCall.getId()==1002){
            iShopCartView.showMessage("删除成功");
            // Starting a refresh calls onRefresh, which reloads the cart, so the deleted goods
            // disappear and the selection is reset.
            xRefreshView.startRefresh();
        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iShopCartView.onRequestStart(true);
    }

    /**
     * Runs after every request, including quantity changes, so it also stops any refresh animation
     * that is running.
     */
    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        iShopCartView.onRequestEnd();
    }

    /**
     * Rebuilds every shop row from shopCartBeens and records each row in orders, which select_all,
     * cancel_all and totalPrice walk to find the shop checkboxes.
     */
    private void initOrderList(){
        content.removeAllViews();
        orders.clear();
        iShopCartView.showEmptyView(shopCartBeens);
        for (int i = 0; i < shopCartBeens.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_cart, null);
            ImageView act_check = (ImageView) convertView.findViewById(R.id.act_check);
            TextView tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
            LinearLayout ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            LinearLayout ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);

            final ShopCartBean bean = shopCartBeens.get(i);
            // Tag id_second holds the checked state (true means checked), and every shop starts
            // unchecked. select_change_img flips it.
            act_check.setTag(R.id.id_second,false);
            tv_shop_name.setText(bean.getShopName());
            // Must run before any click, because it stores the list of goods rows on act_check
            // under id_first, which the select helpers read.
            initGoodsList(ll_goods,act_check,bean.getList(),i);
            act_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // flag is the state before the click: a checked shop unchecks itself and all
                    // its goods and clears the "all" checkbox, while an unchecked shop checks all
                    // its goods.
                    boolean flag = (Boolean)view.getTag(R.id.id_second);
                    select_change_img(flag,act_check);
                    if(flag){
                        iShopCartView.initAllCheck(flag);
                        item_cancel_all(act_check);
                    }else{
                        item_select_all(act_check);
                    }
                    totalPrice();
                }
            });
            ll_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",bean.getShopId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The row is kept in orders as well as in the layout, so later passes can reach its
            // act_check.
            orders.add(convertView);
            content.addView(convertView);
        }
    }

    /**
     * Builds the goods rows of shop n inside ll_goods and wires their checkbox, quantity buttons
     * and image. n and the loop index locate each goods item in shopCartBeens.
     */
    private void initGoodsList(LinearLayout ll_goods, final ImageView act_check, List<ShopCartBean.Goods> been, final int n){
        ll_goods.removeAllViews();
        final List<View> goodsViews = new ArrayList<>();
        for (int i = 0; i < been.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_cart_goods, null);
            final ImageView goods_check = (ImageView) convertView.findViewById(R.id.goods_check);
            ImageView img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
            TextView tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            ImageView iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            ImageView iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            final ShopCartBean.Goods goods = been.get(i);
            // A final copy of the index is needed so the click handlers can update
            // shopCartBeens.get(n).getList().get(j).
            final int j = i;
            tv_goods_name.setText(goods.getGoodsName());
            tv_num.setText(goods.getGoodsNum());

            // An empty price leaves the price view blank; otherwise it is parsed as a double and
            // formatted after the money symbol.
            if(!StringUtil.isEmpty(goods.getGoodsPrice()))
                tv_price.setText(context.getResources().getString(R.string.symbol_money)+ArithUtil.formate2(Double.valueOf(goods.getGoodsPrice())));
            if(!StringUtil.isEmpty(goods.getProductImg())){
                // The image field may hold several comma-separated addresses, and only the first
                // is shown.
                String[] imgs = goods.getProductImg().split(",");
                PicassoHelper.load(context,imgs[0],img_goods,R.drawable.defualt,R.drawable.defualt);
            }
            // id_second is the checked state, id_first the shop index and id_third the goods
            // index. itemTotalPrice reads all three to find the model item.
            goods_check.setTag(R.id.id_second,false);
            goods_check.setTag(R.id.id_third,i);
            goods_check.setTag(R.id.id_first,n);
            goods_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean flag = (Boolean)view.getTag(R.id.id_second);
                    select_change_img(flag,goods_check);
                    // Unchecking one goods item also unchecks its shop and the "all" checkbox.
                    // Checking it leaves both unchanged.
                    if(flag){
                        select_change_img(flag, act_check);
                        iShopCartView.initAllCheck(flag);
                    }
                    totalPrice();
                }
            });
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty text counts as 0. The minus button does nothing at 1 or below, so a
                    // quantity never drops under 1 this way.
                    String strNum = tv_num.getText().toString().trim();
                    if(StringUtil.isEmpty(strNum))
                        strNum = "0";
                    if(Integer.valueOf(strNum) > 1){
                        int count = Integer.valueOf(strNum)-1;
                        // For example, text "3" sends delta "-1" with total "2". The model is set
                        // to "2" at once so the new total price uses it.
                        modifyGoods(goods.getGoodsId(),"-1",""+count,tv_num);
                        shopCartBeens.get(n).getList().get(j).setGoodsNum(""+count);
                        totalPrice();
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strNum = tv_num.getText().toString().trim();
                    if(StringUtil.isEmpty(strNum))
                        strNum = "0";
                    // Empty text counts as 0, so the first tap then requests a total of 1. There
                    // is no upper bound here.
                    int count = Integer.valueOf(strNum)+1;
                    modifyGoods(goods.getGoodsId(),"1",""+count,tv_num);
                    shopCartBeens.get(n).getList().get(j).setGoodsNum(""+count);
                    totalPrice();
                }
            });
            img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",goods.getProductId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            goodsViews.add(convertView);
            ll_goods.addView(convertView);
        }
        // Stores this shop's goods rows on its checkbox, so the helpers can check or uncheck them
        // and itemTotalPrice can sum them.
        act_check.setTag(R.id.id_first,goodsViews);
    }

    /**
     * Passing false to select_change_img checks each goods row, whatever its state was. It changes
     * tags only, without recomputing the total.
     */
    private void item_select_all(ImageView act_check){
        List<View> views = (List<View>) act_check.getTag(R.id.id_first);
        if(views != null){
            for (View view : views){
                ImageView checkBox= (ImageView)view.findViewById(R.id.goods_check);
                select_change_img(false,checkBox);
            }
        }
    }

    /**
     * Passing true unchecks each goods row of the shop.
     */
    private void item_cancel_all(ImageView act_check){
        List<View> views = (List<View>) act_check.getTag(R.id.id_first);
        if(views != null){
            for (View view : views){
                ImageView checkBox= (ImageView)view.findViewById(R.id.goods_check);
                select_change_img(true,checkBox);
            }
        }
    }

    /**
     * Holds the current shop rows; it is cleared and refilled on each list load.
     */
    List<View> orders = new ArrayList<>();
    /**
     * Checks every shop and all of its goods, then recomputes the total once.
     */
    @Override
    public void select_all(){
        if(orders != null){
            for (View view : orders){
                ImageView checkBox= (ImageView)view.findViewById(R.id.act_check);
                select_change_img(false,checkBox);
                item_select_all(checkBox);
            }
            totalPrice();
        }
    }

    /**
     * Unchecks every shop and goods row, then recomputes the total, which becomes 0 and leaves
     * selectBeans empty.
     */
    @Override
    public void cancel_all(){
        if(orders != null){
            for (View view : orders){
                ImageView checkBox= (ImageView)view.findViewById(R.id.act_check);
                select_change_img(true,checkBox);
                item_cancel_all(checkBox);
            }
            totalPrice();
        }
    }

    /**
     * Flips the state given in flag: true makes the box unchecked (tag false), false makes it
     * checked (tag true). Callers pass the current tag to toggle it, or a constant to force a
     * state.
     */
    @Override
    public void select_change_img(boolean flag, ImageView imageView){
        if(flag){
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_off);
            imageView.setTag(R.id.id_second,false);
        }else{
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_no);
            imageView.setTag(R.id.id_second,true);
        }
    }

    /**
     * Sums one shop's checked goods as quantity times price, adds a shop copy holding only those
     * goods to selectBeans, and returns the totals. For example, goods 2 × 3.5 and 1 × 4 give fee
     * 11.0 and quantity 3.0.
     */
    private OrderItemBean itemTotalPrice(ImageView act_check){
        List<View> views = (List<View>) act_check.getTag(R.id.id_first);
        double itemTotalFee = 0;
        double itemTotalNum = 0;
        OrderItemBean bean = new OrderItemBean();
        ShopCartBean shopCartBean = new ShopCartBean();
        List<ShopCartBean.Goods> goods = new ArrayList<>();
        if(views != null){
            for (View view : views){
                ImageView checkBox= (ImageView)view.findViewById(R.id.goods_check);
                boolean flag = (Boolean) checkBox.getTag(R.id.id_second);
                if(flag){
                    // The indexes stored in initGoodsList point back into shopCartBeens, so the
                    // sum uses the model quantity, which the plus and minus buttons update before
                    // the server answers.
                    int n = (int) checkBox.getTag(R.id.id_first);
                    int j = (int) checkBox.getTag(R.id.id_third);
                    double itemTotal = ArithUtil.mul(Double.valueOf(shopCartBeens.get(n).getList().get(j).getGoodsNum()),Double.valueOf(shopCartBeens.get(n).getList().get(j).getGoodsPrice()));
                    itemTotalNum = ArithUtil.add(itemTotalNum,Double.valueOf(shopCartBeens.get(n).getList().get(j).getGoodsNum()));
                    itemTotalFee = ArithUtil.add(itemTotalFee,itemTotal);
                    shopCartBean.setShopName(shopCartBeens.get(n).getShopName());
                    shopCartBean.setShopId(shopCartBeens.get(n).getShopId());
                    // Totals are stored as double text, for example "3.0", and are overwritten
                    // with the running sum for each checked goods item.
                    shopCartBean.setItemTotalNum(""+itemTotalNum);
                    shopCartBean.setItemTotalFee(""+itemTotalFee);
                    shopCartBean.setShippingMethodList(shopCartBeens.get(n).getShippingMethodList());
                    goods.add(shopCartBeens.get(n).getList().get(j));
                    shopCartBean.setList(goods);
                }
            }
        }
        // A shop with nothing checked is left out of selectBeans entirely.
        if(shopCartBean.getList() != null && shopCartBean.getList().size() > 0)
            selectBeans.add(shopCartBean);
        bean.setItemTotalNum(itemTotalNum);
        bean.setItemTotalFee(itemTotalFee);
        return bean;
    }

    /**
     * Recomputes the grand total over every shop row and shows it with two decimals. Zero rows
     * show the formatted zero.
     */
    private void totalPrice(){
        double allTotalFee = 0;
        if(orders != null){
            // Clearing first is required, because itemTotalPrice only adds to selectBeans; without
            // it, shops would be counted again on every click.
            selectBeans.clear();
            for (View view : orders){
                ImageView checkBox= (ImageView)view.findViewById(R.id.act_check);
                OrderItemBean bean = itemTotalPrice(checkBox);
                allTotalFee = ArithUtil.add(allTotalFee,bean.getItemTotalFee());
            }
            iShopCartView.initTotalPrice(ArithUtil.formate2(allTotalFee));
        }
    }

    /**
     * Joins the ids of all checked goods with commas and no trailing comma. For example, shops
     * holding [a, b] and [c] give "a,b,c", and no selection gives "".
     */
    @Override
    public String selectGoodIds(){
        String ids = "";
        for (int i = 0; i < selectBeans.size(); i++) {
            for (int j = 0; j < selectBeans.get(i).getList().size(); j++) {
                // A comma is left off only after the last goods item of the last shop. Every shop
                // in selectBeans has at least one goods item, so this position always exists.
                if(i == selectBeans.size()-1 && j == selectBeans.get(i).getList().size()-1){
                    ids = ids + selectBeans.get(i).getList().get(j).getGoodsId();
                }else{
                    ids = ids + selectBeans.get(i).getList().get(j).getGoodsId()+",";
                }
            }
        }
        return ids;
    }

    /**
     * Only onRefresh does anything: it reloads the cart. Load-more is disabled in initXrfreshView.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener(){

        @Override
        public void onRefresh() {
            findcartList();
        }

        @Override
        public void onLoadMore(boolean isSilence) {

        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };

    /**
     * Closes the confirm dialog and drops it without deleting anything.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(dialog != null && dialog.isShowing()){
                dialog.cancel();
                dialog = null;
            }
        }
    };
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The delete request is sent before the dialog closes. The ids come from the selection
            // as it stood when the button was tapped.
            delete();
            if(dialog != null && dialog.isShowing()){
                dialog.cancel();
                dialog = null;
            }
        }
    };

    public void show(){
        // The dialog is built only when none exists. Both buttons null it after closing, so a
        // fresh one is built for the next prompt.
        if(dialog == null){
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context,"温馨提示","确认删除商品",
                    "取消","确定",cancelClickListener,okClickListener);
        }
        showDialog(dialog);
    }

    public void showDialog(Dialog dialog){
        // A dialog that is already showing is not shown again.
        if(dialog!=null){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    /**
     * Returns false at the first checked goods item that is not on sale and records its name. An
     * empty selection returns true.
     */
    private boolean isOnSale(){
        // Reset on every call, so an earlier failed check leaves no stale name.
        goodsName = "";
        for (int i = 0; i < selectBeans.size(); i++) {
            for (int j = 0; j < selectBeans.get(i).getList().size(); j++) {
                if(!selectBeans.get(i).getList().get(j).isOnSale()){
                    goodsName = selectBeans.get(i).getList().get(j).getGoodsName();
                    return false;
                }
            }
        }
        return true;
    }
}
