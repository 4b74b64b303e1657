/*
 * Drives a paged list of service orders. It posts filtered page requests, parses each order-list
 * response with Gson and builds one inflated row per order, with a nested row per item, inside a
 * caller-supplied LinearLayout. initXrfreshView must run before any request or rebuild, because it
 * stores the context, inflater, container and refresh view that every later step uses; init only
 * stores the filters that getOrder sends. Pull-to-refresh restarts at page 0 and replaces the
 * list, while pull-up requests the next page and appends it. Row buttons open pay, detail, shop
 * and evaluate screens, or go through dialogs and shared fields (orderBeans, showType, type) to
 * send cancel, confirm-receipt and return/exchange requests whose success restarts the refresh.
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IServiceOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ServiceOrderPresenter extends BasePresenterCompl implements IMyOrderPresenter {
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getOrder = "/web/orderMgt/myOrder";


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String cancel_order = "/web/orderMgt/cancleOrder";

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String confirm_order = "/appShop/confirmReceipt";


    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1003)
    @Method(AppBaseConfig.Method.POST)
    private String addChange_order = "/appShop/addChangeOrders";
    /**
     * Receives messages, empty-state updates and the end-of-request signal from this presenter.
     */
    IServiceOrderView mIServiceOrderView;
    /**
     * These four fields are set in initXrfreshView and are null until then, so any request or list
     * rebuild before that call would throw NullPointerException.
     */
    Context context;
    XRefreshView xRefreshView;
    LinearLayout content;
    LayoutInflater inflater;
    /**
     * Order whose cancel or confirm button was tapped last; okClickListener reads it when the
     * dialog is accepted.
     */
    private OrderBean.OrderListBean orderBeans;
    /**
     * dialog is the shared confirm dialog; returnOrderDialog is the reason-entry dialog and is
     * nulled after each dismiss.
     */
    Dialog dialog, returnOrderDialog = null;
    /**
     * showType is "cancel" or "confirm" and picks the request in okClickListener; the other four
     * are filters from init, each sent only when non-empty.
     */
    private String showType, shippingStatus, paymentStatus, evaluateState, status;
    /**
     * Zero-based page of the latest list request; 0 makes the response replace the list, while a
     * higher value appends to it.
     */
    private int currentPage = 0;
    private int size = 10;
    /**
     * Orders accumulated across pages; every change rebuilds all rows from this list.
     */
    ArrayList<OrderBean.OrderListBean> mOrderBeanArrayList = new ArrayList<>();

    public ServiceOrderPresenter(IServiceOrderView iServiceOrderView) {
        mIServiceOrderView = iServiceOrderView;
    }


    @Override
    public void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout linearLayout) {
        this.context = context;
        this.xRefreshView = xRefreshView;
        content = linearLayout;
        // One inflater is reused for every order row and item row.
        inflater = LayoutInflater.from(context);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPinnedContent(true);
        // Auto load-more is off, so a next page is fetched only on an explicit pull-up, which
        // reaches onLoadMore.
        xRefreshView.setAutoLoadMore(false);
        // The custom footer is attached but hidden and GONE, so load-more runs without a visible
        // footer.
        CustomerFooter customerFooter = new CustomerFooter(context);
        customerFooter.show(false);
        customerFooter.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(customerFooter);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }


    @Override
    public void init(String goodsStatus, String paymentStatus, String evaluateState, String status) {
        // The filters are only stored here and take effect on the next getOrder call.
        this.shippingStatus = goodsStatus;
        this.paymentStatus = paymentStatus;
        this.evaluateState = evaluateState;
        this.status = status;
    }


    @Override
    public void cancelOrder(String orderNo) {
        // On success, response 1001 shows a message in onCall and restarts the refresh.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderNo", orderNo);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Confirm-receipt is keyed by the order id, while cancelOrder sends the order number.
     */
    private void confirmOrder(String orderid) {
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("orderId", orderid);
        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Submits a return ("1") or an exchange ("2" from the exchange button) for one item; the
     * success message in onCall reads the type field set by returnOrder, which holds the same
     * value.
     */
    private void addChangeOrder(String type, String remark, String orderId, String goodsId) {
        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("type", type);
        parameter.addBodyParameter("remark", remark);
        parameter.addBodyParameter("orderId", orderId);
        parameter.addBodyParameter("goodsId", goodsId);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void getOrder(int currentPage) {
        this.currentPage = currentPage;
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        if (!StringUtil.isEmpty(shippingStatus))
            parameter.addBodyParameter("shippingStatus", "" + shippingStatus);
        if (!StringUtil.isEmpty(paymentStatus))
            parameter.addBodyParameter("paymentStatus", "" + paymentStatus);
        if (!StringUtil.isEmpty(evaluateState))
            parameter.addBodyParameter("evaluateStatus", "" + evaluateState);
        if (!StringUtil.isEmpty(status))
            parameter.addBodyParameter("status", "" + status);
        parameter.addBodyParameter("page_no", "" + currentPage);
        parameter.addBodyParameter("page_size", "" + size);
        parameter.addBodyParameter("typeCode", "housekeeping_category");

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }


    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        mIServiceOrderView.onRequestEnd();
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // The list body is a JSON string parsed into OrderBean. An empty body or a missing list
        // goes to removeAllViews, which clears only on page 0, so an empty later page keeps the
        // rows already shown.
        if (response.getId() == 1000) {
            String couponBeen = (String) response.getBean();
            if (!StringUtil.isEmpty(couponBeen)) {
                Type type = new TypeToken<OrderBean>() {
                }.getType();
                OrderBean bean = new Gson().fromJson(couponBeen, type);
                if (bean != null && bean.getList() != null) {
                    // currentPage here is the page of the latest request; after a pull-up to page
                    // 2 the result is appended instead of replacing.
                    if (currentPage == 0)
                        updateDataSet(bean.getList());
                    else
                        addAll(bean.getList());
                } else {
                    removeAllViews();
                }
            } else {
                removeAllViews();
            }
        } else if (response.getId() == 1001) {
            // Cancel and confirm successes call startRefresh, whose refresh in this listener is
            // onRefresh, reloading page 0 so the row buttons match the new status.
            mIServiceOrderView.showMessage("取消订单成功");
            xRefreshView.startRefresh();
        } else if (response.getId() == 1002) {
            mIServiceOrderView.showMessage("确认收货成功");
            xRefreshView.startRefresh();
        } else if (response.getId() == 1003) {
            // returnOrder set the type field before the request, so it still says which button was
            // used: "1" return, anything else exchange.
            if ("1".equals(type)) {
                mIServiceOrderView.showMessage("退货申请已提交成功");
            } else {
                mIServiceOrderView.showMessage("换货申请已提交成功");
            }
            xRefreshView.startRefresh();
        }
    }

    /**
     * Written in returnOrder and read in onCall for response 1003.
     */
    private String type;


    /**
     * Takes the page-0 result as the backing list, so later addAll calls append to it.
     */
    public void updateDataSet(ArrayList<OrderBean.OrderListBean> bean) {
        mOrderBeanArrayList = bean;
        createProListView(content, mOrderBeanArrayList);
    }


    /**
     * Appends a later page, then rebuilds every row, not just the new ones.
     */
    public void addAll(ArrayList<OrderBean.OrderListBean> bean) {
        mOrderBeanArrayList.addAll(bean);
        createProListView(content, mOrderBeanArrayList);
    }


    /**
     * Shows and clears the container, passes the list to the view for empty-state handling, then
     * inflates one item_my_order row per order. Buttons keep their layout-defined visibility
     * unless a branch below changes it.
     */
    private void createProListView(LinearLayout layout, ArrayList<OrderBean.OrderListBean> lists) {
        content.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        mIServiceOrderView.showEmptyView(lists);
        for (int i = 0; i < lists.size(); i++) {
            View convertView = inflater.inflate(R.layout.item_my_order,
                    null);
            TextView shop_name_tv = (TextView) convertView.findViewById(R.id.shop_name_tv);
            // This local content is the row's own goods container and shadows the field;
            // loadFoodList fills it.
            LinearLayout content = (LinearLayout) convertView.findViewById(R.id.content);
            LinearLayout ll_button = (LinearLayout) convertView.findViewById(R.id.ll_button);
            LinearLayout ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);
            TextView item_price_tv = (TextView) convertView.findViewById(R.id.item_price_tv);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            final TextView cancle_order = (TextView) convertView.findViewById(R.id.cancel_order);

            TextView tv_check_logistic = (TextView) convertView.findViewById(R.id.check_logistic);
            TextView tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
            TextView tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            TextView tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            TextView tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            View view_sep = convertView.findViewById(R.id.view_sep);

            // Final so the click listeners below capture this row's order.
            final OrderBean.OrderListBean orderBean = lists.get(i);
            shop_name_tv.setText(orderBean.getShopName());
            tv_num.setText("共" + orderBean.getGoodsNum() + " 件商品");
            if (!StringUtil.isEmpty(orderBean.getGoodsAmount()) && !StringUtil.isEmpty(orderBean.getPaymentAmount())) {
                // The guard checks goodsAmount and paymentAmount, and the text is parsed from
                // paymentAmount; Double.valueOf throws on a non-numeric paymentAmount.
                item_price_tv.setText(ArithUtil.formate2(Double.valueOf(orderBean.getPaymentAmount())) + "元(含运费)");
            }
            // Status 0 hides the whole button bar and sets a status label whose prefix depends on
            // paymentStatus being 0 or not.
            if (orderBean.getStatus() == 0) {
                ll_button.setVisibility(View.GONE);
                if(orderBean.getPaymentStatus()==0)
                    tv_order_status.setText("未付款"+"取消订单");
                else
                    tv_order_status.setText("已付款"+"取消订单");

            } else {
                // Other statuses: unpaid shows cancel and pay; paid with shippingStatus 1 shows
                // confirm; paid with 0 shows cancel; any other shipping status hides the bar.
                // Example: status 1, paymentStatus 1, shippingStatus 2 → bar GONE.
                if (orderBean.getPaymentStatus() == 0) {
                    cancle_order.setVisibility(View.VISIBLE);
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    if (orderBean.getShippingStatus() == 1) {
                        tv_confirm.setVisibility(View.VISIBLE);
                    } else if (orderBean.getShippingStatus() == 0) {
                        cancle_order.setVisibility(View.VISIBLE);
                    } else {
                        ll_button.setVisibility(View.GONE);
                    }
                }
            }
            // The separator is hidden only under the last row.
            if (i == lists.size() - 1) {
                view_sep.setVisibility(View.GONE);
            } else {
                view_sep.setVisibility(View.VISIBLE);
            }


            // Cancel and confirm do not send anything directly; they store the order and action in
            // fields that okClickListener reads once the dialog is accepted.
            cancle_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderBeans = orderBean;
                    showType = "cancel";
                    show("确定取消订单");
                }
            });

            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderBeans = orderBean;
                    showType = "confirm";
                    show("确定收货");
                }
            });
            // Pay passes the order id and the raw paymentAmount string to the pay screen.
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
            // Row taps open the detail screen with orderNo under the key "id", while pay and
            // evaluate pass getId.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyOrderDetailActivity
                            .class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getOrderNo());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // The shop header opens the shop screen with the order's shopId.
            ll_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopDetailActivity
                            .class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", orderBean.getShopId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Items are filled into the row's own container before the row is added to the list.
            loadFoodList(content, orderBean, orderBean.getItems());
            layout.addView(convertView);
        }

    }


    // An item can be evaluated once the paid order is received, unless it was already evaluated or has a pending, non-rejected change request
    private boolean isShowEvaluate(OrderBean.OrderListBean orderBean, OrderBean.Item mItem) {
        // Example: status 1, paymentStatus 1, shippingStatus 2, item not evaluated and empty
        // change message → true; the same item with evaluateStatus true → false.
        if (orderBean.getStatus() == 1 && orderBean.getPaymentStatus() != 0
                && orderBean.getShippingStatus() == 2) {
            return !mItem.isEvaluateStatus() && (StringUtil.isEmpty(mItem.getChangeOrderMsg()) || mItem.getChangeOrderMsg().contains("拒绝"));
        }
        return false;
    }

    private void loadFoodList(LinearLayout layout, final OrderBean.OrderListBean orderBean, ArrayList<OrderBean.Item> lists) {
        // Clears the item container, then inflates one item_order_goods view per item in order.
        layout.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            View convertView = inflater.inflate(R.layout.item_order_goods,
                    null);
            ImageView img = (ImageView) convertView.findViewById(R.id.category_iv);
            TextView tv_category = (TextView) convertView.findViewById(R.id.category_tv);
            TextView tv_price = (TextView) convertView.findViewById(R.id.price_tv);
            final TextView tv_return = (TextView) convertView.findViewById(R.id.tv_return);
            final TextView tv_change = (TextView) convertView.findViewById(R.id.tv_change);
            final TextView tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            TextView tv_change_status = (TextView) convertView.findViewById(R.id.change_status);
            RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.category_lv);
            final OrderBean.Item mItem = lists.get(i);
            // goodPic may hold several comma-separated URLs; only the first is loaded, with the
            // default drawable as placeholder and error image.
            if (!StringUtil.isEmpty(mItem.getGoodPic())) {
                String[] imgs = mItem.getGoodPic().split(",");
                PicassoHelper.load(context, imgs[0], img, R.drawable.defualt, R.drawable.defualt);
            }
            tv_category.setText(mItem.getGoodsName());
            tv_num.setText("x" + mItem.getGoodsNum());
            tv_change_status.setText(mItem.getChangeOrderMsg());
            if (isShowEvaluate(orderBean, mItem)) {
                tv_evaluate.setVisibility(View.VISIBLE);
            } else {
                tv_evaluate.setVisibility(View.GONE);
            }
            // Return and exchange buttons can appear only when shippingStatus is 2 and
            // returnPolicyStatus is false, each by its own flag. Example: goodsReturned true,
            // exchangeGoods false → only return shown. Every other case hides both.
            if (orderBean.getStatus() == 0 && orderBean.getPaymentStatus() == 0) {
                tv_return.setVisibility(View.GONE);
                tv_change.setVisibility(View.GONE);
            } else if (orderBean.getShippingStatus() == 2) {
                if(!mItem.isReturnPolicyStatus()){
                    if (mItem.isGoodsReturned()) {
                        tv_return.setVisibility(View.VISIBLE);
                    } else {
                        tv_return.setVisibility(View.GONE);
                    }
                    if (mItem.isExchangeGoods()) {
                        tv_change.setVisibility(View.VISIBLE);
                    } else {
                        tv_change.setVisibility(View.GONE);
                    }
                }else{
                    tv_return.setVisibility(View.GONE);
                    tv_change.setVisibility(View.GONE);
                }
            } else {
                tv_return.setVisibility(View.GONE);
                tv_change.setVisibility(View.GONE);
            }

            // The price gets the symbol_money prefix and ArithUtil.formate2 formatting;
            // Double.valueOf throws on a non-numeric goodsPrice.
            if (!StringUtil.isEmpty(mItem.getGoodsPrice())) {
                tv_price.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(mItem.getGoodsPrice())));
            }
            // Return and exchange open the same reason dialog, with "1" for return and "2" for
            // exchange.
            tv_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnOrder(orderBean.getId(), mItem.getGoodsId(), "1");
                }
            });
            tv_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnOrder(orderBean.getId(), mItem.getGoodsId(), "2");
                }
            });
            // The evaluate screen gets the whole item serialized as JSON, plus the order id and
            // confirmDate.
            tv_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EvaluateOrderActivity
                            .class);
                    Bundle bundle = new Bundle();
                    bundle.putString("bean", new Gson().toJson(mItem));
                    bundle.putString("orderId", orderBean.getId());
                    bundle.putString("date", orderBean.getConfirmDate());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            layout.addView(convertView);

        }
    }


    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (action == 1000 && currentPage > 0) {
            currentPage -= 1;
        }
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();

    }

    @Override
    public void showErrorMsg(int action, ErrorBean bean) {
        mIServiceOrderView.showMessage(bean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int id) {
        mIServiceOrderView.showEmptyView(null);
    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Data and views are cleared before page 0 is requested, so the list stays empty until
            // a response arrives.
            currentPage = 0;
            mOrderBeanArrayList.clear();
            content.removeAllViews();
            getOrder(currentPage);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page counter is advanced before the request and is rolled back by onFalue, so a
            // failed page is asked for again on the next pull-up.
            currentPage = currentPage + 1;
            getOrder(currentPage);

        }

        // Release and header-move events need no handling here.
        @Override
        public void onRelease(float direction) {
        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {
        }
    };

    /**
     * Only clears when the latest request was page 0. mOrderBeanArrayList itself is left as it
     * was.
     */
    public void removeAllViews() {
        if (currentPage == 0) {
            content.removeAllViews();
            mIServiceOrderView.showEmptyView(null);
        }
    }


    /**
     * Builds a fresh reason dialog on each call; "1" selects the return title and hint, any other
     * value the exchange ones. The type is stored in the field first so onCall can word the
     * success message.
     */
    private void returnOrder(final String orderId, final String goodsId, final String type) {
        this.type = type;
        View view = LayoutInflater.from(context).inflate(R.layout.item_return_order, null);
        returnOrderDialog = new Dialog(context, R.style.user_define_dialog);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        returnOrderDialog.setContentView(view, layoutParams);
        returnOrderDialog.setCanceledOnTouchOutside(true);
        // Views are looked up on the dialog because the layout was set as its content just above.
        final EditText edt_content = (EditText) returnOrderDialog.findViewById(R.id.edt_content);
        TextView tv_type = (TextView) returnOrderDialog.findViewById(R.id.tv_type);
        TextView tv_cancel = (TextView) returnOrderDialog.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) returnOrderDialog.findViewById(R.id.tv_confirm);
        if ("1".equals(type)) {
            tv_type.setText("退货");
            edt_content.setHint("请输入退货理由");
        } else {
            tv_type.setText("换货");
            edt_content.setHint("请输入换货理由");
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnOrderDialog != null) {
                    returnOrderDialog.dismiss();
                    returnOrderDialog = null;
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed reason must be non-empty. Empty input keeps the dialog open and
                // shows a type-specific prompt. Otherwise the dialog is dismissed and nulled
                // before the request is sent.
                if (!StringUtil.isEmpty(edt_content.getText().toString().trim())) {
                    if (returnOrderDialog != null) {
                        returnOrderDialog.dismiss();
                        returnOrderDialog = null;
                        addChangeOrder(type, edt_content.getText().toString().trim(), orderId, goodsId);
                    }
                } else {
                    if ("1".equals(type)) {
                        mIServiceOrderView.showMessage("请输入退货理由");
                    } else {
                        mIServiceOrderView.showMessage("请输入换货理由");
                    }
                }
            }
        });

        // Example: on a 1080 px wide screen the dialog becomes 648 px wide and centred.
        Window dialogWindow = returnOrderDialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.6); // 宽度设置为屏幕的0.6
        p.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(p);
        returnOrderDialog.show();
    }


    /**
     * The dialog is reused only while it is still showing; otherwise it is rebuilt so the next
     * call shows the new title.
     */
    public void show(String tittle) {
        if (dialog == null || !dialog.isShowing()) {
            dialog = DialogUtil.showNoramlUpdateCustomDialog(context, "温馨提示",
                    tittle, "取消", "确定", cancelClickListener, okClickListener);
        }

        showDialog(dialog);
    }

    /**
     * Cancel only closes and nulls the dialog; orderBeans and showType stay until the next button
     * tap overwrites them.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog = null;
            }
        }
    };
    /**
     * OK sends cancel with orderNo or confirm with the order id, depending on showType, then
     * closes the dialog. Nulling it makes the next show call build a new dialog with the new
     * title.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
     * Shows only a dialog that is not already on screen, so a repeated tap does not call show
     * twice.
     */
    public void showDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing() == false)
            dialog.show();
    }
}
