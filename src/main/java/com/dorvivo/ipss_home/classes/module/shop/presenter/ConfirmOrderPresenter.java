/*
 * Builds the order confirmation screen from cart entries grouped by shop, lets the user pick a
 * shipping method per shop, and submits the order. initOrderList inflates one block per shop and,
 * through initGoodsList, one row per item. Along the way it fills the shared goodsIds list and the
 * shippingIds and shippingPrice arrays, which are indexed by shop position. initShipping turns
 * those arrays into the summed freight passed to the view and the comma-joined sids string.
 * confirmOrder sends goodsIds and sids with the chosen address, and its reply in onCall opens the
 * payment screen with the totalPrice stored by initTotal; getAddressList's reply is parsed into
 * AddressBean objects for the view.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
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
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.GoodsDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IConfirmOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShippingMethodBean;
import com.dorvivo.ipss_home.classes.module.shop.bean.ShopCartBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IConfirmOrderPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderPresenter extends BasePresenterCompl implements IConfirmOrderPresenter {
    /**
     * Request id 1000 is the same value passed to getParameter in confirmOrder and tested in
     * onCall, tying this POST path to the order submission.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String commitOrderUrl = "/web/orderMgt/saveNo";
    /**
     * Id 1001 links this path to getAddressList and to the address branch of onCall; onBefore also
     * skips the loading indicator for this id.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String getAddrList = "/web/addrMgt/addrList";

    private IConfirmOrderView iConfirmOrderView;
    private LinearLayout content;
    private Context context;
    /**
     * Set only by initTotal and forwarded unchanged to the payment screen when the order reply
     * arrives; it stays null if initTotal was never called.
     */
    private String totalPrice;

    /**
     * Rebuilt on every tap of a shop's shipping row.
     */
    OptionsPickerView pvOptions;
    /**
     * Shared by all shops: each tap clears it and refills it with the tapped shop's methods, so
     * the picker's selected index matches that shop's getShippingMethodList positions.
     */
    private List<ShippingMethodBean> optionsItems = new ArrayList<>();
    /**
     * Comma-joined non-empty shipping ids, rebuilt by initShipping; null until initOrderList has
     * run once.
     */
    private String sids;
    /**
     * One slot per shop in list order; an empty string means the shop has no shipping method
     * chosen.
     */
    private String[] shippingIds;
    /**
     * Freight charged per shop as a numeric string, "0" when none is charged or the free-shipping
     * threshold is met; initShipping parses each entry with Double.valueOf.
     */
    private String[] shippingPrice;
    /**
     * Goods ids of every item row, appended by initGoodsList and cleared at the start of
     * initOrderList so a repeated call does not duplicate them.
     */
    private List<String> goodsIds = new ArrayList<>();

    /**
     * Reassigned for each shop block, so after initOrderList it refers to the last shop's shipping
     * label.
     */
    TextView tv_shipping_method = null;

    public ConfirmOrderPresenter(Context context, IConfirmOrderView iConfirmOrderView, LinearLayout content) {
        this.context = context;
        this.content = content;
        this.iConfirmOrderView = iConfirmOrderView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean res) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public String getTime() {
        // Returns the last shop's shipping label text, or null before any shop block has been
        // built.
        if (tv_shipping_method != null) {
            return tv_shipping_method.getText().toString();
        }
        return null;
    }

    @Override
    public void getAddressList() {
        // No body parameters are added; the reply is handled in the id 1001 branch of onCall.
        Parameter mParameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(mParameter);
        OKHttpImple.getInstance().execute(mParameter);
    }

    @Override
    public void confirmOrder(String addressId) {
        // An empty string when no goods rows were built, in which case the goodsIds field is left
        // out of the body.
        String ids = getGoodsIds();
        Parameter mParameter = getParameter(1000, this);
        if (!StringUtil.isEmpty(ids)) {
            mParameter.addBodyParameter("goodsIds", ids);
        }
        mParameter.addBodyParameter("paytype", "online");
        mParameter.addBodyParameter("addressId", addressId);
        // sids reflects the latest initShipping run, so it follows the user's last picker choice
        // for each shop.
        mParameter.addBodyParameter("shippingTypeIds", sids);
        mParameter.addBodyParameter("typeCode", "shop_category");
        AddRequestHeader.addHeaderParamer(mParameter);
        OKHttpImple.getInstance().execute(mParameter);
    }

    @Override
    public void initTotal(String price) {
        totalPrice = price;
    }

    /**
     * Joins goodsIds with commas and no trailing separator, e.g. [g1, g2, g3] gives "g1,g2,g3"; an
     * empty list gives "".
     */
    private String getGoodsIds() {
        String ids = "";
        for (int i = 0; i < goodsIds.size(); i++) {
            if (i < goodsIds.size() - 1) {
                ids += goodsIds.get(i) + ",";
            } else {
                ids += goodsIds.get(i);
            }
        }
        return ids;
    }

    @Override
    public <T> void onCall(ResponseBean<T> res) {
        super.onCall(res);
        try {
            if (res.getId() == 1000) {
                // The reply bean is cast to String and parsed as JSON; only the orderIds field of
                // its data object is used.
                String msg = (String) res.getBean();
                if (!StringUtil.isEmpty(msg)) {
                    JSONObject o = new JSONObject(msg).getJSONObject("data");
                    String id = o.getString("orderIds");
                    // Opens the payment screen with the new order ids and the total saved by
                    // initTotal, then closes this screen through the view.
                    Intent mIntent = new Intent(context, OrderPayActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", id);
                    mBundle.putString("totalPrice", totalPrice);
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                    iConfirmOrderView.back();
                }
            } else if (res.getId() == 1001) {
                String msg = (String) res.getBean();
                if (!StringUtil.isEmpty(msg)) {
                    Gson gson = new Gson();
                    // The address reply is parsed as a bare JSON array of AddressBean; an empty
                    // body skips the view update.
                    List<AddressBean> data = gson.fromJson(msg, new TypeToken<List<AddressBean>>() {
                    }.getType());
                    if (data != null) {
                        iConfirmOrderView.initAddress(data);
                    }
                }
            }

        } catch (JSONException e) {

        }

    }

    /**
     * 出错处理逻辑
     */
    @Override
    public void onFalue(int id, ErrorBean obj) {
        super.onFalue(id, obj);
        // A null error object leaves the view without a message.
        if (obj != null) {
            iConfirmOrderView.showMessage(obj.getErrorMessage());
        }
    }

    /**
     * 请求之前的处理逻辑
     */
    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // The address list loads without the loading indicator and only the order submission shows
        // it, though onAfter ends the request state for both ids.
        if (id != 1001) {
            iConfirmOrderView.onRequestStart(true);
        }
    }

    /**
     * 请求之后的逻辑
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iConfirmOrderView.onRequestEnd();
    }

    @Override
    public void initOrderList(List<ShopCartBean> been) {
        // Clearing the container, goodsIds and both arrays lets the list be rebuilt from scratch,
        // with arrays sized to the new shop count.
        content.removeAllViews();
        goodsIds.clear();
        shippingIds = new String[been.size()];
        shippingPrice = new String[been.size()];
        // The index lives in a one-element array; each pass copies it into the final n so the
        // click listener keeps this shop's position instead of reading the index after the loop
        // has advanced it.
        for (final int[] i = {0}; i[0] < been.size(); i[0]++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_comfirm_order, null);
            TextView shop_name = (TextView) v.findViewById(R.id.shop_name);
            final LinearLayout ll_goods = (LinearLayout) v.findViewById(R.id.ll_goods);
            TextView goods_num = (TextView) v.findViewById(R.id.goods_num);
            TextView shipping_method = (TextView) v.findViewById(R.id.shipping_method);
            final TextView all_cost = (TextView) v.findViewById(R.id.all_cost);
            TextView tv_freight = (TextView) v.findViewById(R.id.tv_freight);
            LinearLayout ll_shipping_method = (LinearLayout) v.findViewById(R.id.ll_shipping_method);
            tv_shipping_method = (TextView) v.findViewById(R.id.tv_shipping_method);
            // Captured by this shop's listener, since the tv_shipping_method field is overwritten
            // on the next pass.
            final TextView shippingMethodView = tv_shipping_method;

            final ShopCartBean shopCartBean = been.get(i[0]);
            final int n = i[0];

            // Defaults for a shop without shipping methods are no id and zero freight, so
            // initShipping leaves it out of sids and adds nothing to the total.
            shippingIds[i[0]] = "";
            shippingPrice[i[0]] = "0";
            //商家总计
            if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee())) {
                all_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(shopCartBean.getItemTotalFee())));
            }
            //配送方式
            shipping_method.setText("配送方式");
            // The first method is preselected, and freight is added to the shop total when it has
            // no free-shipping threshold (0) or the item total is below it. For example, total 80,
            // freight 10 and threshold 99 shows 90.00 and stores "10".
            if (shopCartBean.getShippingMethodList().size() > 0) {
                //配送费
                tv_shipping_method.setText(shopCartBean.getShippingMethodList().get(0).getName() + "(" + shopCartBean.getShippingMethodList().get(0).getFreight() + "元)");
                shippingIds[i[0]] = shopCartBean.getShippingMethodList().get(0).getId();
                if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee()) && !StringUtil.isEmpty(shopCartBean.getShippingMethodList().get(0).getFreight())) {
                    if (shopCartBean.getShippingMethodList().get(0).getFreeShipping() == 0 || Double.valueOf(shopCartBean.getItemTotalFee()) < shopCartBean.getShippingMethodList().get(0).getFreeShipping()) {//包邮条件 判断
                        shippingPrice[i[0]] = shopCartBean.getShippingMethodList().get(0).getFreight();
                        double total = ArithUtil.add(Double.valueOf(shopCartBean.getItemTotalFee()), Double.valueOf(shopCartBean.getShippingMethodList().get(0).getFreight()));
                        all_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(total));
                    }
                }

                //包邮条件 判断
                for (int j = 0; j < shopCartBean.getShippingMethodList().size(); j++) {
                    if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee()) && !StringUtil.isEmpty(shopCartBean.getShippingMethodList().get(j).getFreight())) {
                        if (shopCartBean.getShippingMethodList().get(j).getFreeShipping() != 0 && Double.valueOf(shopCartBean.getItemTotalFee()) >= shopCartBean.getShippingMethodList().get(j).getFreeShipping()) {
                            tv_shipping_method.setText(shopCartBean.getShippingMethodList().get(j).getName() + "(" + shopCartBean.getShippingMethodList().get(j).getFreight() + "元)");
                            shippingIds[i[0]] = shopCartBean.getShippingMethodList().get(j).getId();
                            shippingPrice[i[0]] = "0";//运费为0
                            all_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(shopCartBean.getItemTotalFee())));
                            break;
                        }
                    }
                }
            }


            //店铺名称
            shop_name.setText(shopCartBean.getShopName());
            //商品总数
            if (!StringUtil.isEmpty(shopCartBean.getItemTotalNum())) {
                // The count is parsed as a double and truncated, so "3.0" displays as 3 items.
                double d = Double.valueOf(shopCartBean.getItemTotalNum());
                goods_num.setText("共" + (int) d + "件商品");
            }


            ll_shipping_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refilled from the tapped shop before the picker opens; a shop with no
                    // methods shows a message instead.
                    optionsItems.clear();
                    optionsItems.addAll(shopCartBean.getShippingMethodList());
                    if (optionsItems.size() > 0) {
                        initOptionPicker(shippingMethodView, all_cost, shopCartBean, n);
                    } else {
                        iConfirmOrderView.showMessage("暂无数据");
                    }
                }
            });

            initGoodsList(ll_goods, been.get(i[0]).getList());

            content.addView(v);
        }

        // Computes the freight total and sids once all shops have their default choices.
        initShipping();
    }

    /**
     * 商品信息列表
     */
    private void initGoodsList(final LinearLayout ll_goods, List<ShopCartBean.Goods> been) {
        ll_goods.removeAllViews();
        for (int i = 0; i < been.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_comfirm_goods, null);
            final ImageView img_goods = (ImageView) v.findViewById(R.id.img_goods);
            TextView goods_name = (TextView) v.findViewById(R.id.goods_name);
            TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
            TextView tv_num = (TextView) v.findViewById(R.id.tv_num);

            final ShopCartBean.Goods goods = been.get(i);
            if (!StringUtil.isEmpty(goods.getProductImg())) {
                // Only the first of the comma-separated image URLs is shown.
                String[] imgs = goods.getProductImg().split(",");
                PicassoHelper.load(context, imgs[0], img_goods, R.drawable.defualt, R.drawable.defualt);
            }
            goods_name.setText(goods.getGoodsName());

            // Each item row adds its goods id here, which is the source of the goodsIds sent by
            // confirmOrder.
            goodsIds.add(goods.getGoodsId());

            if (!StringUtil.isEmpty(goods.getGoodsPrice())) {
                tv_price.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(goods.getGoodsPrice())));
            }
            tv_num.setText("x" + goods.getGoodsNum());

            // Tapping the image opens the product detail page keyed by product id, not goods id.
            img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(context, GoodsDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", goods.getProductId());
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            });

            ll_goods.addView(v);
        }
    }

    /**
     * 初始化 配送方式选择
     */
    private void initOptionPicker(final TextView tv_shipping_method, final TextView all_cost, final ShopCartBean shopCartBean, final int i) {//条件选择器初始化
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes optionsItems, which holds this shop's methods in the same order
                // as getShippingMethodList, so both lists are indexed with it below.
                String tx = optionsItems.get(options1).getPickerViewText();
                tv_shipping_method.setText(tx);

                // The shop's freight resets to zero and the total to the bare item total. The same
                // threshold rule as in initOrderList then adds freight back when the threshold is
                // 0 or not reached.
                shippingPrice[i] = "0";
                shippingIds[i] = optionsItems.get(options1).getId();//配送方式ID

                if (!StringUtil.isEmpty(shopCartBean.getItemTotalFee()) && !StringUtil.isEmpty(optionsItems.get(options1).getFreight())) {
                    all_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(shopCartBean.getItemTotalFee())));
                    if (shopCartBean.getShippingMethodList().get(options1).getFreeShipping() == 0 || Double.valueOf(shopCartBean.getItemTotalFee()) < shopCartBean.getShippingMethodList().get(options1).getFreeShipping()) {//包邮条件 判断
                        shippingPrice[i] = optionsItems.get(options1).getFreight();
                        double total = ArithUtil.add(Double.valueOf(shopCartBean.getItemTotalFee()), Double.valueOf(optionsItems.get(options1).getFreight()));
                        all_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(total));
                    }
                }

                // Re-sums all shops so the view's freight total and sids follow the new choice.
                initShipping();
            }
        }).
                setDividerType(WheelView.DividerType.FILL).
                setTextColorCenter(0xFF000000).
                setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();

        // optionsItems supplies the single wheel's entries, shown through getPickerViewText.
        pvOptions.setPicker(optionsItems);
        pvOptions.show();
    }

    private void initShipping() {
        // Sums the per-shop freight strings and joins the non-empty ids. For example, prices
        // ["10","0"] and ids ["a",""] give total 10.0 and sids "a", and the view receives the
        // double as the text "10.0".
        double total = 0;
        sids = "";
        for (int i = 0; i < shippingPrice.length; i++) {
            total = ArithUtil.add(Double.valueOf(total), Double.valueOf(shippingPrice[i]));
            if (!StringUtil.isEmpty(shippingIds[i])) {
                if (!StringUtil.isEmpty(sids)) {
                    sids += "," + shippingIds[i];
                } else {
                    sids = shippingIds[i];
                }
            }
        }

        iConfirmOrderView.initTotal(total + "");
    }
}
