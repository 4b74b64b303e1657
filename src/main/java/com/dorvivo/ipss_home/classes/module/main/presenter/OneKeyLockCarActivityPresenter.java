/*
 * Lists the user's cars as rows in a LinearLayout and lets each row lock or unlock its car.
 * initXrfreshView attaches an XRefreshView whose pull-down runs getCartList (request 1000). onCall
 * parses that response into MyCartBean items and rebuilds the content layout in initData. Each
 * row's two controls send request 1001 or 1002 with the car's number plate, and a successful reply
 * restarts the refresh view and shows a confirmation. initXrfreshView must run before any request
 * finishes, because onAfter and the lock and unlock branches use xRefreshView without a null
 * check.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IOneKeyLockCarActivityView;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IOneKeyLockCarActivityPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class OneKeyLockCarActivityPresenter extends BasePresenterCompl implements IOneKeyLockCarActivityPresenter {
    private Context mContext;
    private IOneKeyLockCarActivityView mIOneKeyLockCarActivityView;
    private LinearLayout content;
    private XRefreshView xRefreshView;

    public OneKeyLockCarActivityPresenter(Context context, IOneKeyLockCarActivityView mIOneKeyLockCarActivityView, LinearLayout content) {
        this.mContext = context;
        this.mIOneKeyLockCarActivityView = mIOneKeyLockCarActivityView;
        this.content = content;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // An empty result for any action id puts the view into its no-data state.
        mIOneKeyLockCarActivityView.isNoData(null);
    }


    /**
     * Ids 1000, 1001 and 1002 on these paths are the ones that getCartList, lock and unlock pass
     * to getParameter and that onCall branches on.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String get_myCarInfoList = "/appCar/myCarList";

    /**
     * 车辆列表
     */
    private void getCartList() {
        Parameter para = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(para);
        OKHttpImple.getInstance().execute(para);


    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1001)
    private String get_car_lock = "/carInfo/lock";

    /**
     * 锁定车辆
     */
    private void lock(String carCode) {
        // carCode is the number plate that initData reads from MyCartBean.getNumberPlate, sent as
        // the body field "carCode".
        Parameter para = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(para);
        para.addBodyParameter("carCode", carCode);
        OKHttpImple.getInstance().execute(para);


    }

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1002)
    private String get_car_unlock = "/carInfo/unlock";

    /**
     * 解锁车辆
     */
    private void unlock(String carCode) {
        Parameter para = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(para);
        para.addBodyParameter("carCode", carCode);
        OKHttpImple.getInstance().execute(para);
    }


    /**
     * 下拉刷新，上拉加载
     */
    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            getCartList();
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
     * 处理自动上拉加载跟下拉刷新功能
     */
    @Override
    public void initXrfreshView(XRefreshView mAxrefreshView) {
        this.xRefreshView = mAxrefreshView;
        xRefreshView.setPullRefreshEnable(true);
        // Only pull-down is enabled; load-more and auto load-more stay off, consistent with the
        // empty onLoadMore.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);

        String jsonStr = null;
        if (onCall.getId() == 1000) {
            jsonStr = (String) onCall.getBean();
            // The body is a JSON array of cars. An empty body changes nothing and a literal null
            // shows no data. [] reaches initData, which clears the rows and passes the empty list
            // to isNoData.
            if (!StringUtil.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                ArrayList<MyCartBean> list = gson.fromJson(jsonStr, new TypeToken<ArrayList<MyCartBean>>() {
                }.getType());
                if (list != null) {
                    initData(list);
                } else {
                    mIOneKeyLockCarActivityView.isNoData(null);
                }
            }

        } else if (onCall.getId() == 1001) {
            // Restarting the refresh view lets its listener's onRefresh call getCartList, so the
            // rows are fetched again after the lock.
            xRefreshView.startRefresh();
            // showErroeMsg is the view's general message channel, used here for the success text.
            mIOneKeyLockCarActivityView.showErroeMsg("锁定车辆成功");

        } else if (onCall.getId() == 1002) {
            xRefreshView.startRefresh();
            mIOneKeyLockCarActivityView.showErroeMsg("解除锁定成功");

        }
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Failures with error code 5 are not reported; for any other non-null error, its message
        // goes to the view.
        if (errorBean != null && errorBean.getErrorCode() != 5)
            mIOneKeyLockCarActivityView.showErroeMsg(errorBean.getErrorMessage());
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        mIOneKeyLockCarActivityView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Both states are stopped whichever request ended, including lock and unlock, which do not
        // begin a pull-down themselves.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        mIOneKeyLockCarActivityView.onRequestEnd();
    }


    private void initData(ArrayList<MyCartBean> list) {

        // Existing rows are removed first, so a refresh replaces the list instead of appending a
        // second copy.
        content.removeAllViews();

        // The view receives the parsed list, which may be empty, before any row is inflated.
        mIOneKeyLockCarActivityView.isNoData(list);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_lock_car_item, null);
            ImageView ig_lock_image = (ImageView) view.findViewById(R.id.ig_lock_image);

            TextView tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);//车牌号
            TextView btn_lock_status = (TextView) view.findViewById(R.id.btn_lock_status);
            RelativeLayout rl_car_status = (RelativeLayout) view.findViewById(R.id.rl_car_status);

            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            // Declared final so both click listeners capture this row's plate. With two cars,
            // tapping the first row's lock control sends lock with only the first car's plate.
            final String carCode = list.get(i).getNumberPlate();
            tv_car_number.setText(carCode);
            // btn_lock_status sends lock, and tv_text below sends unlock, for the same plate.
            btn_lock_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lock(carCode);
                }
            });
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlock(carCode);
                }
            });
            content.addView(view);
        }
    }
}
