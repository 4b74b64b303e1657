/*
 * Submits a user's evaluation of an ordered item as a multipart upload and reports the outcome
 * through the view. evaluateOrder adds the order id, score, text and goods id as body fields and
 * attaches any image files under one key. Request id 1000 ties the UPLOAD path to that call and to
 * onCall. The view shows a loading state between onBefore and onAfter, gets the error message on
 * failure, and on success shows a confirmation and goes back.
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
import com.dorvivo.ipss_home.classes.module.shop.activity.iView.IEvaluateOrderView;
import com.dorvivo.ipss_home.classes.module.shop.bean.EvaluateOrderBean;
import com.dorvivo.ipss_home.classes.module.shop.presenter.ipresenter.IEvaluateOrderPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateOrderPresenter extends BasePresenterCompl implements IEvaluateOrderPresenter{
    /**
     * Id 1000 matches the getParameter call in evaluateOrder and the success check in onCall.
     */
    @HttpRespon
    @Filter(MJFilter.class)
    @Id(1000)
    @Method(AppBaseConfig.Method.UPLOAD)
    private String evaluate_order="/appShop/addUserEvaluate";

    private IEvaluateOrderView iEvaluateOrderView;
    private EvaluateOrderBean evaluateOrderBean;
    private ArrayList<EvaluateOrderBean> evaluateOrderlist=new ArrayList<>();

    public EvaluateOrderPresenter(IEvaluateOrderView iEvaluateOrderView) {
        this.iEvaluateOrderView = iEvaluateOrderView;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean res) {

    }

    @Override
    public void showEmptyView(int action) {

    }

    @Override
    public void evaluateOrder(String orderId,String score,String content,String goodsId,List<File> updateBitmaps) {
        Parameter mParameter= getParameter(1000,this);
        AddRequestHeader.addHeaderParamer(mParameter);
        mParameter.addBodyParameter("orderId",orderId);
        mParameter.addBodyParameter("score",score);
        mParameter.addBodyParameter("content",content);
        mParameter.addBodyParameter("goodsId",goodsId);
        // The three lists are parallel: each index pairs a form key, a file type and its files.
        // With a null or empty image list they stay empty and only the text fields go with the
        // request.
        List<String> key=new ArrayList<>();
        List<String> type=new ArrayList<>();
        List<List<File>> files=new ArrayList<>();
        if(updateBitmaps!=null&&updateBitmaps.size()>0) {
            key.add("imageURLs");
            type.add(".jpg");
            files.add(updateBitmaps);
        }
        OKHttpImple.getInstance().executeUploadFile(key,type,files,mParameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> res) {
        super.onCall(res);
        // Any reply for id 1000 counts as success; its body is not inspected.
        if(res.getId()==1000){
            iEvaluateOrderView.showMessage("评价成功");
            iEvaluateOrderView.back();
        }
    }

    /**
     * 出错处理逻辑
     */
    @Override
    public void onFalue(int id,ErrorBean obj) {
        super.onFalue(id, obj);
        if(obj!=null){
            iEvaluateOrderView.showMessage(obj.getErrorMessage());
        }
    }

    /**
     * 请求之前的处理逻辑
     */
    @Override
    public void onBefore(int id) {
        super.onBefore(id);
        // Every request id starts the loading state, which onAfter ends with onRequestEnd.
        iEvaluateOrderView.onRequestStart();
    }

    /**
     * 请求之后的逻辑
     */
    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        iEvaluateOrderView.onRequestEnd();
    }
}
