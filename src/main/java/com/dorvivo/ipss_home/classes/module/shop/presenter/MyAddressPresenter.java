/*
 * Loads the user's shipping addresses on pull-to-refresh and rebuilds one row per address inside
 * the LinearLayout supplied to the constructor. The type given at construction controls whether
 * rows show a check icon for picking an address, which is then reported to the view. While rows
 * are built, each address marked as default is saved to shared preferences as JSON.
 * initXrfreshView must run before any request finishes, because onAfter stops the refresh on the
 * stored XRefreshView.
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
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.shop.activity.ModifyAddressActivity;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IMyAddressView;
import com.dorvivo.ipss_home.classes.module.shop.bean.AddressBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IMyAddressPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

public class MyAddressPresenter extends BasePresenterCompl implements
        IMyAddressPresenter {
    private IMyAddressView iMyAddressView;
    private Context context;
    private LinearLayout content;
    private XRefreshView xRefreshView;
    /**
     * Compared against "1" in createProListView; any other value, null included, hides the check
     * icons.
     */
    private String type;
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String getAddrList = "/web/addrMgt/addrList";
    /**
     * Holds the check icon of every row currently shown, so a tap can reset all of them before
     * marking the chosen one.
     */
    private List<ImageView> views = new ArrayList<>();

    @Override
    public void showErrorMsg(int id, ErrorBean errorBean) {
    }

    @Override
    public void showEmptyView(int id) {
    }

    public MyAddressPresenter(IMyAddressView iMyAddressView, Context context, LinearLayout content, String type) {
        this.content = content;
        this.context = context;
        this.type = type;
        this.iMyAddressView = iMyAddressView;
    }

    @Override
    public void initXrfreshView(XRefreshView view) {
        this.xRefreshView = view;
        // Only pull-to-refresh is enabled; load-more is off, so the whole list comes from a single
        // request.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull-down is the only place in this class that sends the list request.
            getAddressList();
        }

        @Override
        public void onLoadMore(boolean b) {

        }

        @Override
        public void onRelease(float v) {

        }

        @Override
        public void onHeaderMove(double v, int i) {

        }

    };

    private void getAddressList() {
        Parameter parameter = this.getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        if (response.getId() == 1000) {
            // The response is raw JSON text; an empty string returns early and leaves the current
            // rows in place.
            String str = (String) response.getBean();
            if (StringUtil.isEmpty(str)) {
                return;
            }
            Gson gson = new Gson();
            // Parses a JSON array of addresses; a null result keeps the old rows, while an empty
            // array clears them.
            ArrayList<AddressBean> list = gson.fromJson(str, new TypeToken<ArrayList<AddressBean>>() {
            }.getType());
            if (list != null) {
                createProListView(list);
            }
        }

    }

    @Override
    public void onFalue(int id, ErrorBean errorBean) {
        super.onFalue(id, errorBean);
        if (errorBean != null) {
            iMyAddressView.showMessage(errorBean.getErrorMessage());
        }



    }

    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        iMyAddressView.onRequestStart();

    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        // Ends the pull animation for success and failure alike; this needs xRefreshView already
        // set by initXrfreshView.
        xRefreshView.stopRefresh();
        iMyAddressView.onRequestEnd();
    }

    private void createProListView(ArrayList<AddressBean> list) {
        // Clearing both the layout and the icon list means a second refresh replaces rows instead
        // of adding to them, and initCheck only touches icons that are on screen.
        content.removeAllViews();
        views.clear();
        for (int j = 0; j < list.size(); j++) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_address, null);
            final ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
            ImageView iv_defualt = (ImageView) convertView.findViewById(R.id.iv_defualt);
            ImageView iv_modify = (ImageView) convertView.findViewById(R.id.iv_modify);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);

            final AddressBean bean = list.get(j);
            views.add(iv_check);
            // With type "1" the screen is used for picking an address, so the check icon is shown;
            // otherwise it is hidden.
            if ("1".equals(type)) {
                iv_check.setVisibility(View.VISIBLE);
            } else {
                iv_check.setVisibility(View.GONE);
            }
            // Default is the string "true", not a boolean; each default row overwrites
            // "sp_addrinfo", so if two rows were default the later one in the list would remain.
            if ("true".equals(bean.getDefaultAddr())) {
                Gson gson = new Gson();
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_addrinfo", gson.toJson(bean));
                iv_defualt.setVisibility(View.VISIBLE);
            } else {
                iv_defualt.setVisibility(View.GONE);
            }
            tv_name.setText(bean.getContactName());
            tv_phone.setText(bean.getMobile());
            // The three parts are joined with no separator.
            tv_address.setText(bean.getProvinces() + bean.getStreet() + bean.getAddress());

            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets every row's icon first, then marks this one, so only one address
                    // looks selected before the view is told of the choice.
                    initCheck();
                    iv_check.setImageResource(R.drawable.ad_pay_ico_sel_no);
                    iMyAddressView.selectedAddress(bean);
                }
            });
            // The edit icon and the whole-row tap both open ModifyAddressActivity with this
            // address; they differ only in the "type" extra, "1" here and "0" below.
            iv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ModifyAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ModifyAddressActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putString("type", "0");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            content.addView(convertView);

        }
    }

    /**
     * Sets every tracked check icon to the unselected image; the click handler then changes just
     * the tapped one.
     */
    private void initCheck() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }
}
