/*
 * Fetches one order by its number and shows the first order from the response: its items go into
 * the supplied LinearLayout as rows and the order itself is passed to the view. Each item row
 * shows picture, name, price and quantity, and opens that product's detail screen when tapped.
 * Request callbacks bracket the call with start and end loading on the view and show server
 * errors.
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyOrderDetailView;
import com.dorvivo.ipss_home.classes.module.shop.bean.OrderDetailBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyOrderDetailPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.List;

public class MyOrderDetailPresenter extends BasePresenterCompl implements
        IMyOrderDetailPresenter {
    private IMyOrderDetailView iMyOrderDetailView;
    private LinearLayout content;
    private Context context;
    /**
     * Endpoint for request id 1000, posted with the order number as its only body parameter.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getMyOrderDetailList = "/web/orderMgt/detail";

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int id) {
    }

    public MyOrderDetailPresenter(IMyOrderDetailView iMyOrderDetailView, Context context, LinearLayout content) {
        this.iMyOrderDetailView = iMyOrderDetailView;
        this.content = content;
        this.context = context;
    }

    @Override
    public void getMyOrderDetail(String orderNo) {
        Parameter parameter = this.getParameter(1000, this);
        parameter.addBodyParameter("orderNo", orderNo);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // The response is raw JSON text; an empty string ends handling with nothing drawn.
            String str = (String) response.getBean();
            if (StringUtil.isEmpty(str)) {
                return;
            }
            Type type = new TypeToken<OrderDetailBean>() {
            }.getType();
            OrderDetailBean bean = new Gson().fromJson(str, type);
            if (bean != null) {
                // Only the first entry of the order list is used; an empty or missing list leaves
                // both the item rows and the view unchanged.
                if (bean.getList() != null && bean.getList().size() > 0) {
                    // Rows are built first, then the same first order goes to the view, so both
                    // show one order.
                    initData(bean.getList().get(0).getItems());
                    iMyOrderDetailView.initData(bean.getList().get(0));
                }
            }
        }

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            iMyOrderDetailView.showErroeMsg(errorBean.getErrorMessage());
        }

    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyOrderDetailView.onRequestStart();
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iMyOrderDetailView.onRequestEnd();
    }


    private void initData(List<OrderDetailBean.Item> list) {
        // Clears earlier rows so loading the detail again replaces the items instead of adding to
        // them.
        content.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_goods, null);
            ImageView iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            TextView tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
            TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);

            final OrderDetailBean.Item bean = list.get(i);
            // The same default drawable is passed twice, for the placeholder and for a failed
            // load.
            PicassoHelper.load(context, PicassoHelper.imgPath(bean.getGoodPic()), iv_goods, R.drawable.defualt, R.drawable.defualt);
            tv_name.setText(bean.getGoodsName());
            // An empty price leaves the cost text as inflated; a non-empty one must parse as a
            // double, and its formatted value follows the currency symbol taken from resources.
            if (!StringUtil.isEmpty(bean.getGoodsPrice())) {
                tv_cost.setText(context.getResources().getString(R.string.symbol_money) + ArithUtil.formate2(Double.valueOf(bean.getGoodsPrice())));
            }
            // The quantity has an "x" in front, so a count of 3 shows as "x3".
            tv_num.setText("x" + bean.getGoodsNum());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product id goes under "id"; no other extras are passed to the detail
                    // screen.
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getProductId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);
        }
    }
}
