/*
 * Checks whether a phone number can be used by posting it with the shared headers (id 1000), then
 * routes the view. Success leads to registration, the specific already-registered server message
 * leads to binding, and any other failure shows its message.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.presenter;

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
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IVerificationPhoneView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IVerificationPhonePresenter;

public class VerificationPhonePresenter extends BasePresenterCompl implements IVerificationPhonePresenter {
    private IVerificationPhoneView iVerificationPhoneView;
    private String type;

    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String checkPhone = "/web/checkPhone";

    public VerificationPhonePresenter(IVerificationPhoneView iVerificationPhoneView,String type) {
        this.iVerificationPhoneView=iVerificationPhoneView;
        this.type = type;
    }

    @Override
    public void checkPhone(String phone) {
        // Id 1000 matches checkPhone's @Id and is the only id the callbacks here react to.
        Parameter httpParameter=getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(httpParameter);
        httpParameter.addBodyParameter("phone",phone);
        OKHttpImple.getInstance().execute(httpParameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> bean) {
        super.onCall(bean);
        // Any success response means goRegister, whatever the body holds.
        if (bean.getId()==1000){
            iVerificationPhoneView.goRegister();
        }
    }

    @Override
    public void onFalue(int id, ErrorBean bean) {
        super.onFalue(id, bean);
        if (bean!=null){
            // Routing depends on the exact server error text in the literal. Any other wording, or
            // a different id, falls into showErroeMsg instead of goBind, and a null ErrorBean
            // triggers neither.
            if (id==1000 && "手机号已被注册".equals(bean.getErrorMessage())){
                iVerificationPhoneView.goBind();
            }else {
                iVerificationPhoneView.showErroeMsg(bean.getErrorMessage());
            }
        }
    }
    @Override
    public void showErrorMsg(int action, ErrorBean bean) {

    }

    @Override
    public void showEmptyView(int action) {

    }
}
