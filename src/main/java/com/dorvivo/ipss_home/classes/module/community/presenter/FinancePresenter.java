/*
 * Loads the finance service categories of a community. getJinrongList posts the view's community
 * id to the endpoint bound to request id 1002, and onCall parses the returned JSON array into
 * FinanceTypeBean items for the view. No error or empty-state feedback reaches IFinanceView from
 * this class.
 */
package com.dorvivo.ipss_home.classes.module.community.presenter;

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
import com.dorvivo.ipss_home.classes.module.community.activity.iView.IFinanceView;
import com.dorvivo.ipss_home.classes.module.community.bean.FinanceTypeBean;
import com.dorvivo.ipss_home.classes.module.community.presenter.ipresenter.IFinancePresenter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 金融服务实现类
 */
public class FinancePresenter extends BasePresenterCompl implements IFinancePresenter {
    /**
     * The annotations tie this path to request id 1002 with POST and MJFilter. getParameter(1002,
     * this) and the check in onCall use that id, so the id and the path must stay paired.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1002)
    @Method(AppBaseConfig.Method.POST)
    private String jinrong_url = "/comm/appInterface/jinrong";

    private IFinanceView iFinanceView;

    public FinancePresenter(IFinanceView iFinanceView) {
        this.iFinanceView = iFinanceView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void getJinrongList() {
        Parameter parameter = getParameter(1002, this);
        parameter.addBodyParameter("communityId", iFinanceView.getCid()); //小区ID
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public <T> void onCall(ResponseBean<T> response) {
        super.onCall(response);
        // The body is cast to String and read as a JSON array. A null parse result, such as from
        // an empty body, leaves the view unchanged.
        if (response.getId() == 1002) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<FinanceTypeBean>>() {}.getType();
            List<FinanceTypeBean> bean  = gson.fromJson((String) response.getBean(), type);
            if (bean != null) {
                iFinanceView.initFinanceType(bean);
            }
        }
    }
}
