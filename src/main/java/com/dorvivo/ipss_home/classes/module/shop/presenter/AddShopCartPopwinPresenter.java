/*
 * Posts a goods id and quantity to the add-to-cart endpoint as action 1000, then, on success,
 * either confirms the addition or continues to buying. enterShopCart stores the type and quantity
 * in fields before sending, because onCall needs them to choose the follow-up. onBefore and
 * onAfter wrap each request in the view's start and end calls, and showErrorMsg forwards server
 * error text to the view.
 */
package com.dorvivo.ipss_home.classes.module.shop.presenter;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IAddShopCartPopwinView;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IAddShopCartPopwinPresenter;

public class AddShopCartPopwinPresenter extends BasePresenterCompl implements IAddShopCartPopwinPresenter {
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String enterShopCartUrl="/web/cartMgt/addgoods";

    private IAddShopCartPopwinView iAddShopCartPopwinView;
    /**
     * Both fields come from the latest enterShopCart call and are read back in onCall.
     */
    private String type;
    private String goodsNum;

    public AddShopCartPopwinPresenter(IAddShopCartPopwinView iAddShopCartPopwinView) {
        this.iAddShopCartPopwinView = iAddShopCartPopwinView;
    }
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // Reads the message straight from errorBean with no null check.
        iAddShopCartPopwinView.showMessage(errorBean.getErrorMessage());
    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void enterShopCart(String goodsId, String goodsNum, String type) {
        // Kept so that onCall can pick its branch and hand the same quantity to buy.
        this.type=type;
        this.goodsNum=goodsNum;
        Parameter parameter=getParameter(1000,this);
        parameter.addBodyParameter("goodsId",goodsId);
        parameter.addBodyParameter("goodsNum",goodsNum);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        if(onCall.getId()==1000){
            // The popup closes on every success, before either branch runs. For example, type "0"
            // with goodsNum "2" resets the count and shows the added message, while type "1" calls
            // buy("2").
            iAddShopCartPopwinView.close();
            // type "0" only adds to the cart, anything else continues to buying
            if("0".equals(type)){
                iAddShopCartPopwinView.initGoodsNum();
                iAddShopCartPopwinView.showMessage("加入购物车成功");
            }else{
                iAddShopCartPopwinView.buy(goodsNum);
            }

        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        // Only the base class handles failures here; this method shows nothing itself.
        super.onFalue(action, errorBean);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Passes true as the view's progress flag, so the request shows its progress indicator.
        iAddShopCartPopwinView.onRequestStart(true);
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iAddShopCartPopwinView.onRequestEnd();
    }
}
