/*
 * Presenter for the resident verification screen. It fetches the user's verification records and
 * draws one row per record into the supplied LinearLayout. It also fetches single
 * latest-application records for the view, caches the full community list in shared preferences,
 * and fetches a service phone number. Every response comes back to onCall, which dispatches on the
 * number given to getParameter, the same number as the @Id on the matching URL field. The
 * constructor starts request 1004 at once, and its response fills the community cache that a row
 * tap later reads. initXrfreshView must run before any request finishes, because onAfter calls
 * stopRefresh on the stored view.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;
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
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IUserServiceValidateView;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IUserServiceValidatePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinCommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PinyinComparator;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class UserServiceValidatePresenter extends BasePresenterCompl implements IUserServiceValidatePresenter {

    /**
     * Used only to inflate the row layout in initHouseList.
     */
    private Context context;
    private ValidateBean validateBean;
    private IUserServiceValidateView iUserServiceValidateView;
    private XRefreshView xRefreshView;
    private LinearLayout content;
    private String cName;


    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1000)
    @Method(value = AppBaseConfig.Method.POST)
    private String mUserApplyValidateUrl = "/comm/appInterface/customerApplyList";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1001)
    @Method(value = AppBaseConfig.Method.POST)
    private String get_lastApply = "/comm/appInterface/getLastApply";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1002)
    @Method(value = AppBaseConfig.Method.POST)
    private String get_communityLastApply = "/comm/appInterface/communityLastApply";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1003)
    @Method(value = AppBaseConfig.Method.POST)
    private String get_houseLastApplyById = "/comm/appInterface/houseLastApplyById";

    /**
     * This is the only GET request. getCommunityList sends it with fixed body values and no
     * AddRequestHeader call.
     */
    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1004)
    @Method(value = AppBaseConfig.Method.GET)
    private String switchCommunity = "/comm/appInterface/communityList";

    @Filter(value = MJFilter.class)
    @HttpRespon
    @Id(value = 1005)
    @Method(value = AppBaseConfig.Method.POST)
    private String servicePhoneNum_url = "/comm/appInterface/servicePhoneNum";

    /**
     * getCommunityList starts here, before init or initXrfreshView can be called, so its callbacks
     * may run as soon as the response arrives.
     */
    public UserServiceValidatePresenter(IUserServiceValidateView iUserServiceValidateView, Context context, LinearLayout content) {
        super();
        this.iUserServiceValidateView = iUserServiceValidateView;
        this.context = context;
        this.content = content;
        getCommunityList();
    }

    @Override
    public void init(String cName) {
        this.cName = cName;

    }


    @Override
    public void showErrorMsg(int i, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int i) {
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView = xRefreshView;
        // Only pull-to-refresh is enabled. Load-more and auto-load are off, so onRefresh is the
        // only listener method that does work.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);

    }


    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // A pull reloads the verification list, and its response rebuilds every row in
            // content.
            getHouseList();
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


    //  查询住户认证信息
    @Override
    public void getHouseList() {

        // Sends no body parameters, only the added headers.
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }


    //  查询最新申请信息根据房屋ID
    @Override
    public void getLastApply(String houseId) {

        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("houseId", houseId);
        OKHttpImple.getInstance().execute(parameter);
    }


    //  查询最新申请信息根据CommId
    @Override
    public void getCommunityLastApply(String communityId) {

        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }


    //  查询最新申请信息根据ID
    @Override
    public void getHouseLastApplyById(String applyId) {

        Parameter parameter = getParameter(1003, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("applyId", applyId);
        OKHttpImple.getInstance().execute(parameter);
    }


    //  查询所有小区列表
    public void getCommunityList() {
        Parameter parameter = getParameter(1004, this);
        // The two fixed values are sent as they stand, and this request carries no
        // AddRequestHeader headers.
        parameter.addBodyParameter("appType", "yezhuApp");
        parameter.addBodyParameter("communityType", "notparks");
        OKHttpImple.getInstance().execute(parameter);
    }


    //  获取联系电话
    @Override
    public void getPhone(String communityId) {

        Parameter parameter = getParameter(1005, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("communityId", communityId);
        OKHttpImple.getInstance().execute(parameter);
    }


    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // 获取房屋、小区、认证信息
        if (onCall.getId() == 1000) {
            // An empty string skips parsing. A body that parses to null also leaves the existing
            // rows in place.
            String msg = (String) onCall.getBean();
            if (!StringUtil.isEmpty(msg)) {

                Type collectionType = new TypeToken<ArrayList<ValidateBean>>() {
                }.getType();
                ArrayList<ValidateBean> bean = new Gson().fromJson(msg, collectionType);
                if (bean != null) {
                    initHouseList(bean);
                }
            }

        } else if (onCall.getId() == 1001 || onCall.getId() == 1002 || onCall.getId() == 1003) { // 根据房屋ID查询最新申请信息

            String msg = (String) onCall.getBean();
            if (!StringUtil.isEmpty(msg)) {

                Type collectionType = new TypeToken<ValidateBean>() {
                }.getType();
                ValidateBean bean = new Gson().fromJson(msg, collectionType);
                if (bean != null) {

                    iUserServiceValidateView.initData(bean);
                }
            }

        } else if (onCall.getId() == 1004) {
            String msg = (String) onCall.getBean();
            if (!StringUtil.isEmpty(msg)) {

                Type collectionType = new TypeToken<ArrayList<PinyinCommunityBean>>() {
                }.getType();
                ArrayList<PinyinCommunityBean> lists = new Gson().fromJson(msg, collectionType);
                // A JSON null becomes an empty list, so the cache is still written, as an empty
                // array, and replaces any earlier value.
                if (lists == null) {
                    lists = new ArrayList<>();
                }
                ArrayList<CommunityBean> sourceDateList = loadLetterView(lists);
                // Saved as JSON under sp_allCommunityString. initCurrentCommunity reads this same
                // key back when a row is tapped.
                SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_allCommunityString", new Gson().toJson(sourceDateList));
            }
        } else if (onCall.getId() == 1005) {

            String msg = (String) onCall.getBean();
            if (!StringUtil.isEmpty(msg)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // optString returns an empty string when phoneNum is missing, so the view is
                    // still called. Malformed JSON is only printed and the view is not called.
                    String phoneNum = jsonObject.optString("phoneNum");
                    iUserServiceValidateView.initPhone(phoneNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Flattens the letter groups into one list, where each community carries its group's idx as
     * its sort letter. For example, group "A" with two communities and group "B" with one give
     * three CommunityBean, the first two with sortLetters "A". The result is then sorted with
     * PinyinComparator, so the cached order comes from the comparator rather than from the
     * server's grouping.
     */
    private ArrayList<CommunityBean> loadLetterView(ArrayList<PinyinCommunityBean> lists) {

        ArrayList<CommunityBean> sourceDateList = new ArrayList<CommunityBean>();

        for (int i = 0; i < lists.size(); i++) {

            for (int j = 0; j < lists.get(i).getList().size(); j++) {
                CommunityBean sortModel = new CommunityBean();
                //设置拼音首字母
                sortModel.setSortLetters(lists.get(i).getIdx());
                //设置小区名字
                sortModel.setName(lists.get(i).getList().get(j).getName());

                sortModel.setId(lists.get(i).getList().get(j).getId());
                sortModel.setAddress(lists.get(i).getList().get(j).getAddress());
                sortModel.setLogoImageURL(lists.get(i).getList().get(j).getLogoImageURL());
                sourceDateList.add(sortModel);
            }
        }
        // 根据a-z进行排序源数据
        PinyinComparator pinyinComparator = new PinyinComparator();
        Collections.sort(sourceDateList, pinyinComparator);
        return sourceDateList;
    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // Error code 5 is never shown to the user. Any other non-null error shows its message.
        if (errorBean != null && errorBean.getErrorCode() != 5) {
            iUserServiceValidateView.showMession(errorBean.getErrorMessage());
        }
    }


    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        // Requests 1001, 1004 and 1005 start without the view's start indicator, while 1000, 1002
        // and 1003 show it. onAfter still calls onRequestEnd for all of them.
        if (action != 1001 && action != 1004 && action != 1005) {

            iUserServiceValidateView.onRequestStart();
        }
    }


    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        // Runs for every request, including the one started by the constructor, so xRefreshView
        // must already be set.
        xRefreshView.stopRefresh();
        iUserServiceValidateView.onRequestEnd();
    }

    private void initHouseList(final ArrayList<ValidateBean> bean) {
        // Existing rows are removed first, so a refresh replaces the rows instead of adding to
        // them.
        content.removeAllViews();
        // The whole list is passed, even when it is empty, and no rows are added in that case.
        iUserServiceValidateView.isNoData(bean);
        for (int i = 0; i < bean.size(); i++) {

            View convertView = LayoutInflater.from(context).inflate(R.layout.item_validate_community, null);
            final TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            final TextView tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
            TextView tv_house_name = (TextView) convertView.findViewById(R.id.tv_house_name);
            final ImageView iv_go = (ImageView) convertView.findViewById(R.id.iv_go);


            // 获取当前笔对象
            final ValidateBean validateBean = bean.get(i);
            tv_community_name.setText(validateBean.getCommunityName());
            tv_house_name.setText(validateBean.getBuildingName() + validateBean.getHouseName());
            // approveStatus 0 shows pending (待审核) for every applyType. If status is 1 and valid is
            // 1, the label and background come from applyType: 1 or 11 is owner, 2 is tenant, 3 is
            // family. An applyType outside these, or an approveStatus outside 0, 1 and -1, leaves
            // the status text and background as the layout inflated them.
            if (validateBean.getApproveStatus() == 0) {
                //认证状态
                tv_status.setText("待审核");
                //状态背景
                tv_status.setBackgroundResource(R.drawable.bg_validate_d4);
            } else if (validateBean.getApproveStatus() == 1) {
                if (validateBean.getValid() == 1) {
                    if (validateBean.getApplyType() == 1 || validateBean.getApplyType() == 11) {

                        tv_status.setText("业主");
                        tv_status.setBackgroundResource(R.drawable.bg_validate_f0);
                    } else if (validateBean.getApplyType() == 2) {
                        tv_status.setText("租户");
                        tv_status.setBackgroundResource(R.drawable.bg_validate_9b);

                    } else if (validateBean.getApplyType() == 3) {
                        tv_status.setText("家人");
                        tv_status.setBackgroundResource(R.drawable.bg_validate_61);
                    }
                } else {
                    // Approved but not valid: the same labels are used, but with the shared bb
                    // background, the arrow hidden and 已失效 appended to the community name.
                    if (validateBean.getApplyType() == 1 || validateBean.getApplyType() == 11) {

                        tv_status.setText("业主");
                    } else if (validateBean.getApplyType() == 2) {
                        tv_status.setText("租户");

                    } else if (validateBean.getApplyType() == 3) {
                        tv_status.setText("家人");
                    }
                    iv_go.setVisibility(View.GONE);
                    tv_status.setBackgroundResource(R.drawable.bg_validate_bb);
                    tv_community_name.setText(validateBean.getCommunityName() + "（已失效）");
                }

            } else if (validateBean.getApproveStatus() == -1) {
                // A status of -1 is drawn like an invalid approval: type label, bb background, no
                // arrow and the 已失效 suffix.
                if (validateBean.getApplyType() == 1 || validateBean.getApplyType() == 11) {

                    tv_status.setText("业主");
                } else if (validateBean.getApplyType() == 2) {
                    tv_status.setText("租户");

                } else if (validateBean.getApplyType() == 3) {
                    tv_status.setText("家人");
                }
                iv_go.setVisibility(View.GONE);
                //状态背景
                tv_status.setBackgroundResource(R.drawable.bg_validate_bb);
                tv_community_name.setText(validateBean.getCommunityName() + "（已失效）");
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps are ignored on rows drawn as expired (status 1 with valid 0, or status
                    // -1). Any other row, including a pending one, goes on to the steps below.
                    if (validateBean.getApproveStatus() == 1 && validateBean.getValid() == 0) {
                        return;
                    } else if (validateBean.getApproveStatus() == -1) {
                        return;
                    } else {
                        // The view first gets this row's record. The request 1003 started below
                        // later calls initData again, through onCall, with the fetched record.
                        iUserServiceValidateView.initData(validateBean);

                        // 获取点中小区ID设置为当前小区
                        initCurrentCommunity(validateBean.getCommunityId());
                        getHouseLastApplyById(validateBean.getApplyId());

                    }
                }
            });
            content.addView(convertView);

        }
    }

    //  获取点中小区ID设置为当前小区
    private void initCurrentCommunity(String id) {

        // Depends on the cache written by request 1004. If that response has not arrived yet, or
        // came back empty, nothing is stored and the view is not told.
        String allCommunityString = SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "sp_allCommunityString");
        if (!StringUtil.isEmpty(allCommunityString)) {
            Type collectionType = new TypeToken<ArrayList<CommunityBean>>() {
            }.getType();
            ArrayList<CommunityBean> beans = new Gson().fromJson(allCommunityString, collectionType);
            if (beans != null) {
                for (int i = 0; i < beans.size(); i++) {
                    // The loop does not stop at the first match. With duplicate ids, each match is
                    // written in turn, the last one stays stored, and updateCommunityValidateState
                    // runs once per match.
                    if (beans.get(i).getId().equals(id)) {
                        // 存储当前选择小区为默认地区
                        SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "sp_currentSelectCommunityString", new Gson().toJson(beans.get(i)));
                        iUserServiceValidateView.updateCommunityValidateState(id);
                    }
                }
            }


        }

    }


}
