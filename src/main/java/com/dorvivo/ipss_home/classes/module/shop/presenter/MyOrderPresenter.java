/*
 * Drives a paged order list screen: it sends the list, cancel, confirm-receipt and return or
 * exchange requests, parses the list reply with Gson, and builds one inflated row per order, each
 * holding one nested row per goods item. The view must call initXrfreshView first, because it
 * stores the context, inflater, container and refresh widget that every response callback and row
 * builder uses. It then calls init to set the optional filters that getOrder sends.
 * Pull-to-refresh and load-more call getOrder, and onCall, onFalue and onAfter come back keyed by
 * the same ids 1000 to 1003 that are passed to getParameter. Row buttons store the chosen order,
 * dialog kind and return or exchange type in fields that the confirmation dialog and the response
 * handler read later, so only the last pending choice is remembered.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.module.shop.activity.EvaluateOrderActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.MyOrderDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.OrderPayActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.ShopDetailActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyOrderPresenter extends BasePresenterCompl implements IMyOrderPresenter {
    /**
     * Order list endpoint, request id 1000; getOrder passes the same id to getParameter, and
     * onCall and onFalue check it to handle the paged list reply.
     */
    @Filter(MJFilter.class) @HttpRespon @Id(1000) @Method(AppBaseConfig.Method.POST)
    private String getOrder = "/web/orderMgt/myOrder";

    /**
     * Cancel endpoint, id 1001; cancelOrder sends the order number to it, and a success starts a
     * refresh that reloads page 0.
     */
    @Filter(MJFilter.class) @HttpRespon @Id(1001) @Method(AppBaseConfig.Method.POST)
    private String cancel_order = "/web/orderMgt/cancleOrder";

    /**
     * Confirm-receipt endpoint, id 1002, reached from confirmOrder with the order id rather than
     * the order number.
     */
    @Filter(MJFilter.class) @HttpRespon @Id(1002) @Method(AppBaseConfig.Method.POST)
    private String confirm_order = "/appShop/confirmReceipt";

    /**
     * Return or exchange endpoint, id 1003; the success message in onCall depends on the type that
     * returnOrder stored last.
     */
    @Filter(MJFilter.class) @HttpRespon @Id(1003) @Method(AppBaseConfig.Method.POST)
    private String addChange_order = "/appShop/addChangeOrders";
    IMyOrderView mIMyOrderView;
    Dialog returnOrderDialog = null;
    /**
     * Zero-based index of the last list request. Page 0 replaces the list and any higher page
     * appends to it, and onFalue steps it back after a failed list request.
     */
    private int currentPage = 0;
    /**
     * Sent as page_size on every list request.
     */
    private int size = 10;
    LinearLayout content;
    LayoutInflater inflater;
    XRefreshView xRefreshView;
    /**
     * Optional list filters set by init. getOrder sends each one only when it is non-empty, so a
     * null or empty value drops that filter from the request.
     */
    private String shippingStatus;
    private String paymentStatus;
    private String evaluateState;
    private String status;
    /**
     * Type of the last opened return or exchange dialog, "1" or "2" as passed to returnOrder;
     * onCall reads it when the id 1003 reply arrives.
     */
    private String type;
    /**
     * Orders currently drawn. On page 0 it becomes the parsed list object itself, later pages are
     * appended to it, and a refresh clears it.
     */
    ArrayList<OrderBean.OrderListBean> mOrderBeanArrayList = new ArrayList<>();
    Context context;
    /**
     * Dialog kind, "cancel" or "confirm", set by the row button just before show so that
     * okClickListener knows which request to send.
     */
    private String showType;
    Dialog dialog;
    /**
     * Order whose cancel or confirm button was tapped last; okClickListener reads it when the
     * dialog is confirmed.
     */
    private OrderBean.OrderListBean orderBeans;
    /**
     * Keeps only the view callback. initXrfreshView must still run before any request, because the
     * response handlers use the refresh widget and the row builders use the inflater and container
     * it sets.
     */
    public MyOrderPresenter(IMyOrderView iMyOrderView) {
        mIMyOrderView = iMyOrderView;
    }

    /**
     * Stores the context, container and refresh widget and sets up pull-to-refresh with manual
     * load-more. The custom footer is attached hidden, and the listener set last is what starts
     * list requests.
     */
    @Override
    public void initXrfreshView(Context context,XRefreshView xRefreshView,LinearLayout content){
        this.context = context;
        this.xRefreshView = xRefreshView;
        this.content = content;
        inflater = LayoutInflater.from(context);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        xRefreshView.setAutoLoadMore(false);
        CustomerFooter customerFooter = new CustomerFooter(context);
        customerFooter.show(false);
        customerFooter.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(customerFooter);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    /**
     * Only stores the filters; they take effect on the next getOrder call, such as the one a
     * refresh makes.
     */
    @Override
    public void init(String shippingStatu, String paymentStatus, String evaluateState,String status) {
        this.shippingStatus = shippingStatu;
        this.paymentStatus = paymentStatus;
        this.evaluateState = evaluateState;
        this.status = status;
    }

    /**
     * Sends the order number with the request headers as id 1001; the result comes back through
     * onCall or onFalue.
     */
    @Override
    public void cancelOrder(String orderNo){
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderNo",orderNo);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Sends the order id as id 1002; it is called only from okClickListener after the user
     * confirms.
     */
    private void confirmOrder(String orderId){
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderId",orderId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Posts the type, the reason and the order and goods ids as id 1003. returnOrder calls it only
     * after checking that the trimmed reason is non-empty.
     */
    private void addChangeOrder(String type,String remark,String orderId,String goodsId){
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("type",type);
        parameter.addBodyParameter("remark",remark);
        parameter.addBodyParameter("orderId",orderId);
        parameter.addBodyParameter("goodsId",goodsId);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Records the page before sending, so that onCall knows whether to replace or append and
     * onFalue knows what to roll back. For example, getOrder(2) with only status "1" set sends
     * status=1, page_no=2, page_size=10 and typeCode=shop_category, and leaves out the three empty
     * filters.
     */
    @Override
    public void getOrder(int page) {
        currentPage = page;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        if(!StringUtil.isEmpty(shippingStatus)) {
            parameter.addBodyParameter("shippingStatus", "" + shippingStatus);
        }
        if(!StringUtil.isEmpty(paymentStatus)) {
            parameter.addBodyParameter("paymentStatus", "" + paymentStatus);
        }
        if(!StringUtil.isEmpty(evaluateState)) {
            parameter.addBodyParameter("evaluateStatus", "" + evaluateState);
        }
        if(!StringUtil.isEmpty(status)){
            parameter.addBodyParameter("status",""+status);
        }
        parameter.addBodyParameter("page_no", "" + page);
        parameter.addBodyParameter("page_size", "" + size);
        parameter.addBodyParameter("typeCode", "shop_category");
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    /**
     * Runs after a request of any id, so both the load-more and the refresh animations are stopped
     * whichever one is running, and the view is told that the request ended.
     */
    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        mIMyOrderView.onRequestEnd();
    }

    /**
     * Dispatches on the request id. For the list, an empty body or a body without a list clears
     * the screen only on page 0; otherwise page 0 replaces the rows and later pages append to
     * them. The three action ids show a message and start a refresh, which reloads page 0 with the
     * current filters.
     */
    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // The list reply body is read as a raw JSON string and then parsed into OrderBean
            // below.
            String json = (String) response.getBean();
            if (StringUtil.isEmpty(json)) {
                removeAllViews();
                return;
            }
            Type type = new TypeToken<OrderBean>() {
            }.getType();
            OrderBean bean = new Gson().fromJson(json, type);
            if (null == bean || bean.getList() == null) {
                removeAllViews();
                return;
            }
            if (currentPage == 0) {
                updateDataSet(bean.getList());
            } else {
                addAll(bean.getList());
            }
        }else if(response.getId() == 1001){
            mIMyOrderView.showMessage("取消订单成功");
            xRefreshView.startRefresh();
        }else if(response.getId() == 1002){
            mIMyOrderView.showMessage("确认收货成功");
            xRefreshView.startRefresh();
        }else if(response.getId() == 1003){
            // Uses the type stored by the most recent returnOrder, so "1" gives the return message
            // and any other value gives the exchange message.
            if("1".equals(this.type)) {
                mIMyOrderView.showMessage("退货申请已提交成功");
            }else{
                mIMyOrderView.showMessage("换货申请已提交成功");
            }
            xRefreshView.startRefresh();
        }
    }


    /**
     * Keeps the given list object as the current data, so later appends and the clear in onRefresh
     * work on that same object.
     */
    public void updateDataSet(ArrayList<OrderBean.OrderListBean> orderBeanArrayList) {
        this.mOrderBeanArrayList = orderBeanArrayList;
        createProListView(content, this.mOrderBeanArrayList);
    }

    /**
     * Appends a later page and then redraws every row, not only the new ones.
     */
    public void addAll(ArrayList<OrderBean.OrderListBean> orderBeanArrayList) {
        mOrderBeanArrayList.addAll(orderBeanArrayList);
        createProListView(content, mOrderBeanArrayList);
    }


    /**
     * Clears the container and inflates one row per order from scratch, so each call rebuilds the
     * whole list. The view receives the list first so it can decide on its empty state.
     */
    private void createProListView(LinearLayout layout, ArrayList<OrderBean.OrderListBean> orderBeanArrayList) {
        content.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        mIMyOrderView.showEmptyView(orderBeanArrayList);
        for (int j = 0; j < orderBeanArrayList.size(); j++) {
            View convertView = inflater.inflate(R.layout.item_my_order, null);
            TextView shop_name_tv = convertView.findViewById(R.id.shop_name_tv);
            // This local shadows the content field for the rest of the loop body; it is the
            // container that loadFoodList fills with this order's goods rows.
            LinearLayout content = convertView.findViewById(R.id.content);
            LinearLayout ll_button = convertView.findViewById(R.id.ll_button);
            LinearLayout ll_shop = convertView.findViewById(R.id.ll_shop);
            TextView item_price_tv = convertView.findViewById(R.id.item_price_tv);
            TextView tv_num = convertView.findViewById(R.id.tv_num);
            TextView cancel_order = convertView.findViewById(R.id.cancel_order);
            TextView view1 = convertView.findViewById(R.id.check_logistic);
            TextView tv_confirm = convertView.findViewById(R.id.tv_confirm);
            TextView view2 = convertView.findViewById(R.id.tv_evaluate);
            TextView tv_pay=convertView.findViewById(R.id.tv_pay);
            TextView tv_order_status=convertView.findViewById(R.id.tv_order_status);
            View view_sep = convertView.findViewById(R.id.view_sep);
            final OrderBean.OrderListBean orderBean = orderBeanArrayList.get(j);
            shop_name_tv.setText(orderBean.getShopName());
            tv_num.setText("共"+orderBean.getGoodsNum()+" 件商品");
            // The price label shows paymentAmount, so it is filled only when goodsAmount and
            // paymentAmount are both non-empty.
            if (!StringUtil.isEmpty(orderBean.getGoodsAmount()) && !StringUtil.isEmpty(orderBean.getPaymentAmount())) {
                // formate2 formats the payment amount before the fixed suffix is added;
                // Double.valueOf throws NumberFormatException if paymentAmount is not a number.
                item_price_tv.setText(ArithUtil.formate2(Double.valueOf(orderBean.getPaymentAmount()).doubleValue()) + "元(含运费)");
            }
          // Status 0 hides the whole button bar and only sets the status label, whose text depends
          // on paymentStatus. Otherwise, an unpaid order shows cancel and pay. A paid order with
          // shipping status 1 shows confirm, one with shipping status 0 shows cancel, and any
          // other shipping status hides the bar.
          if(orderBean.getStatus() == 0){
                ll_button.setVisibility(View.GONE);
                if(orderBean.getPaymentStatus() == 0){
                    tv_order_status.setText("未付款取消订单");
                }else{
                    tv_order_status.setText("已付款取消订单");
                }
            }else{
                if(orderBean.getPaymentStatus() == 0){
                    cancel_order.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.VISIBLE);
                }else{
                    if(orderBean.getShippingStatus() == 1){
                        tv_confirm.setVisibility(View.VISIBLE);
                    }else if(orderBean.getShippingStatus() == 0){
                        cancel_order.setVisibility(View.VISIBLE);

                    }else{
                        ll_button.setVisibility(View.GONE);
                    }
                }
            }

            // Hides the separator under the last row only; with a single order, j is 0 and equals
            // size minus 1, so no separator is shown.
            if(j == orderBeanArrayList.size()-1){
                view_sep.setVisibility(View.GONE);
            }else{
                view_sep.setVisibility(View.VISIBLE);
            }
            // Cancel and confirm do not send at once. They store this order and the dialog kind in
            // fields and open the shared confirmation dialog, and okClickListener sends the
            // request.
            cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderBeans = orderBean;
                    showType = "cancel";
                    show("确定取消订单");
                }
            });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderBeans = orderBean;
                    showType = "confirm";
                    show("确定收货");
                }
            });
            // Payment is opened with the order id and paymentAmount, while the detail screen below
            // is opened with orderNo under the same key "id".
            tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getId());
                    bundle.putString("totalPrice", orderBean.getPaymentAmount());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyOrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getOrderNo());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Opens the shop screen with the order's shopId.
            ll_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getShopId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // Fills this order's own goods container before the row is added to the list.
            loadFoodList(content,orderBean, orderBean.getItems());
            layout.addView(convertView);
        }
    }

    /**
     * The evaluate button needs all of these: status 1, a non-zero payment status, shipping status
     * 2, an item not yet evaluated, and a changeOrderMsg that is empty or contains 拒绝. For
     * example, an item in such an order with an empty message qualifies, while one with any other
     * non-empty message does not.
     */
    private boolean isShowEvaluate(OrderBean.OrderListBean orderBean,OrderBean.Item item){
        if(orderBean.getStatus() == 1 && orderBean.getPaymentStatus() != 0 && orderBean.getShippingStatus() == 2 && !item.isEvaluateStatus() &&
                (StringUtil.isEmpty(item.getChangeOrderMsg()) ||item.getChangeOrderMsg().contains("拒绝"))){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Clears the given container and adds one goods row per item. Each row sets its evaluate,
     * return and exchange buttons from the order state and the item flags, and those buttons
     * capture the order and the item through final locals.
     */
    private void loadFoodList(LinearLayout layout,final OrderBean.OrderListBean orderBean, ArrayList<OrderBean.Item> items) {
        layout.removeAllViews();
        for (int j = 0; j < items.size(); j++) {
            View convertView = inflater.inflate(R.layout.item_order_goods, null);
            ImageView imageView = convertView.findViewById(R.id.category_iv);
            TextView tv_category = convertView.findViewById(R.id.category_tv);
            TextView tv_price = convertView.findViewById(R.id.price_tv);
            TextView tv_return = convertView.findViewById(R.id.tv_return);
            TextView tv_change = convertView.findViewById(R.id.tv_change);
            TextView tv_evaluate = convertView.findViewById(R.id.tv_evaluate);
            TextView tv_num = convertView.findViewById(R.id.tv_num);
            TextView change_status = convertView.findViewById(R.id.change_status);
            RelativeLayout layout1 = convertView.findViewById(R.id.category_lv);
            final OrderBean.Item item = items.get(j);
            if (!StringUtil.isEmpty(item.getGoodPic())) {
                // goodPic may hold several comma-separated entries; only the first is loaded, with
                // the same placeholder used for loading and for errors.
                String[] imgs = item.getGoodPic().split(",");
                PicassoHelper.load(context, imgs[0], imageView, R.drawable.defualt, R.drawable.defualt);
            }
            tv_category.setText(item.getGoodsName());
            tv_num.setText("x"+item.getGoodsNum());
            change_status.setText(item.getChangeOrderMsg());
            if(isShowEvaluate(orderBean,item)){
                tv_evaluate.setVisibility(View.VISIBLE);
            }else{
                tv_evaluate.setVisibility(View.GONE);
            }
            // Return and exchange are hidden when status and payment status are both 0. Otherwise
            // they appear only when shipping status is 2 and returnPolicyStatus is false, and each
            // is then gated by its own flag. So an item with isGoodsReturned true and
            // isExchangeGoods false shows only the return button.
            if(orderBean.getStatus() == 0 && orderBean.getPaymentStatus() == 0){
                tv_return.setVisibility(View.GONE);
                tv_change.setVisibility(View.GONE);
            }else {
                if (orderBean.getShippingStatus() == 2 && !item.isReturnPolicyStatus()) {
                    if (item.isGoodsReturned()) {
                        tv_return.setVisibility(View.VISIBLE);
                    } else {
                        tv_return.setVisibility(View.GONE);
                    }
                    if(item.isExchangeGoods()){
                        tv_change.setVisibility(View.VISIBLE);
                    }else{
                        tv_change.setVisibility(View.GONE);
                    }
                } else {
                    tv_return.setVisibility(View.GONE);
                    tv_change.setVisibility(View.GONE);
                }
            }
            if (!StringUtil.isEmpty(item.getGoodsPrice())) {
                // The price gets the symbol_money prefix and formate2 formatting; when the price
                // is empty this step is skipped and the layout's own text stays.
                tv_price.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(item.getGoodsPrice())));
            }

            tv_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type "1" marks a return and the exchange button below passes "2";
                    // returnOrder and onCall tell the two apart by that value.
                    returnOrder(orderBean.getId(),item.getGoodsId(),"1");
                }
            });

            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    returnOrder(orderBean.getId(),item.getGoodsId(),"2");
                }
            });

            tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EvaluateOrderActivity.class);
                    Bundle bundle = new Bundle();
                    // The item is passed as a JSON string together with the order id and
                    // confirmDate.
                    bundle.putString("bean",new Gson().toJson(item));
                    bundle.putString("orderId",orderBean.getId());
                    bundle.putString("date",orderBean.getConfirmDate());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            layout.addView(convertView);
        }
    }

    /**
     * For a failed list request the page is stepped back once but never below 0, so a failed first
     * page stays at 0. Both animations are stopped here as well.
     */
    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (action == 1000 && currentPage > 0) {
            currentPage -= 1;
        }
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
    }

    /**
     * Shows the error text from the ErrorBean through the view.
     */
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        mIMyOrderView.showMessage(errorBean.getErrorMessage());
    }

    /**
     * Passes null to the view, the same value removeAllViews uses for an empty screen.
     */
    @Override
    public void showEmptyView(int action) {
        mIMyOrderView.showEmptyView(null);
    }

    /**
     * Connects the refresh widget to getOrder; only refresh and load-more do any work, and the
     * move and release callbacks are left empty.
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Resets the page and clears both the data and the rows before asking for page 0, so
            // if the reply fails the list stays empty rather than showing old rows.
            currentPage = 0;
            mOrderBeanArrayList.clear();
            content.removeAllViews();
            getOrder(currentPage);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is advanced before the request and is rolled back by onFalue, so a
            // failed load-more asks for that page again on the next attempt.
            currentPage += 1;
            getOrder(currentPage);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };


    /**
     * Clears the screen and shows the empty view only on page 0; an empty reply to a later page
     * leaves the rows already drawn. For example, if page 2 returns no list, the first two pages
     * stay visible and currentPage stays 2.
     */
    public void removeAllViews() {
        if (currentPage == 0) {
            content.removeAllViews();
            mIMyOrderView.showEmptyView(null);
        }
    }


    /**
     * Stores the type for the later success message and builds a new dialog on every call,
     * replacing the returnOrderDialog reference. Cancel only closes the dialog. Confirm sends
     * addChangeOrder only when the trimmed reason is non-empty; otherwise it shows a prompt and
     * keeps the dialog open.
     */
    private void returnOrder(final String orderId,final String goodsId, final String type) {
        this.type = type;
        final EditText edt_content;
        View layout = LayoutInflater.from(context).inflate(R.layout.item_return_order, null);
        returnOrderDialog = new Dialog(context, R.style.user_define_dialog);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        returnOrderDialog.setContentView(layout, layoutParams);
        returnOrderDialog.setCanceledOnTouchOutside(true);
        edt_content = returnOrderDialog.findViewById(R.id.edt_content);
        TextView tv_type = returnOrderDialog.findViewById(R.id.tv_type);
        TextView tv_cancel = returnOrderDialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = returnOrderDialog.findViewById(R.id.tv_confirm);
        if("1".equals(type)){
            tv_type.setText("退货");
            edt_content.setHint("请输入退货理由");
        }else{
            tv_type.setText("换货");
            edt_content.setHint("请输入换货理由");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (returnOrderDialog != null) {
                    returnOrderDialog.dismiss();
                    returnOrderDialog = null;
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is trimmed both for this check and for the request, so input made
                // only of spaces counts as empty.
                if(!StringUtil.isEmpty(edt_content.getText().toString().trim()))  {
                    // Dismisses the dialog and clears the reference before sending, so the dialog
                    // is closed whatever the result of the request.
                    if (returnOrderDialog != null) {
                        returnOrderDialog.dismiss();
                        returnOrderDialog = null;
                        addChangeOrder(type,edt_content.getText().toString().trim(),orderId,goodsId);
                    }
                }else{
                    if("1".equals(type)){
                        mIMyOrderView.showMessage("请输入退货理由");
                    }else{
                        mIMyOrderView.showMessage("请输入换货理由");
                    }
                }

            }
        });

        // The window width is 60 percent of the screen width, cut to an int; on a 1080-pixel-wide
        // screen that gives 648 pixels, with the height left as wrap content and the window
        // centred.
        final Window dialogWindow = returnOrderDialog.getWindow();
        final WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
        // 根据屏幕大小设置窗口大小
        windowParams.width = (int) (ScreenUtils.getScreenWidth(context) * 0.6);
        windowParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(windowParams);
        returnOrderDialog.show();
    }

    /**
     * Closes the shared confirmation dialog and clears the reference, so the next show builds a
     * new one.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Sends the request chosen by showType for the stored order, using orderNo for cancel and id
     * for confirm, and then closes and clears the dialog.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if ("cancel".equals(showType)) {
                cancelOrder(orderBeans.getOrderNo());
            }
            if ("confirm".equals(showType)) {
                confirmOrder(orderBeans.getId());
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };

    /**
     * Callers must set orderBeans and showType before calling this, because the dialog's buttons
     * read those fields only when they are tapped.
     */
    public void show(String tittle) {
        // The dialog is reused only while it is still showing; otherwise it is rebuilt so the
        // next call shows the new text.
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示",
                    tittle, "取消", "确定", cancelClickListener, okClickListener);
        }
        showDialog(dialog);
    }

    /**
     * Shows the dialog only if it is not already showing, so calling show again while it is open
     * does nothing more.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

}
