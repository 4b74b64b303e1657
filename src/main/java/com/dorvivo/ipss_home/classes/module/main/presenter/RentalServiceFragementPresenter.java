/*
 * Drives a rental listing screen, for houses or parking spaces: it sets up a pull-to-refresh
 * container, sends paged POST list requests with optional filters, parses the JSON replies with
 * Gson and builds one row view per result inside a LinearLayout. A call with id 1000 fetches the
 * filter options, which creatorView turns into tabs in the ExpandTabView. A tab choice goes
 * through refresh or refreshPrice, which store the filter and start a refresh. The refresh
 * listener then sends the filtered id 1001 request, whose reply onCall renders. currentPage, the
 * filter fields and rentalServiceBean are shared by these paths. initOrderState and
 * initXrfreshView must run before any request, because the callbacks use the stored views and
 * context.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CustomerFooter;
import com.dorvivo.ipss_home.classes.genneral.view.ExpandTabView;
import com.dorvivo.ipss_home.classes.genneral.view.MenuItem;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IRentalServiceView;
import com.dorvivo.ipss_home.classes.module.main.bean.MenuOptBean;
import com.dorvivo.ipss_home.classes.module.main.bean.RentalServiceBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IRentalServicePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.H5Activity;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RentalServiceFragementPresenter extends BasePresenterCompl implements IRentalServicePresenter {

    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1001)
    private String GetLeaseList_URL = "/asset/app/appGetLeaseList";//带过滤条件

    /**
     * Same path as the field above under id 1000. It is used only for the unfiltered first call,
     * whose reply builds the filter tabs rather than list rows.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1000)
    private String GetLeaseListL = "/asset/app/appGetLeaseList";//最初始界面

    /*请求业务功能参数*/
    private int currentPage = 1;
    /**
     * Page size sent as "size" by the refresh and load-more listener. The id 1000 call sends a
     * literal 10 instead.
     */
    private int size = 10;
    /**
     * Price bounds set only by refreshPrice. They are sent when non-empty and handed to each
     * MenuItem when the tabs are built.
     */
    private String amountStart;
    private String amountEnd;
    /**
     * Search text set by setSortFilter and sent as "title" when non-empty.
     */
    private String title;

    /**
     * Filled by initOrderState from the two halves of currentTypeString split on ';'.
     */
    private String leaseType;
    private String leaseStyle;
    /**
     * Set by refresh from the id of the entry chosen in the matching tab.
     */
    private String communityId;
    private String houseType;
    private String houseLayout;

    XRefreshView xRefreshView;

    /**
     * Chooses the row layout and the tab set by substring match. For example,
     * "secondhand_house,vacant_house;1" selects house rows, and as an exact match also selects
     * monthly rent pricing.
     */
    public String currentTypeString = "";
    Context context;
    LinearLayout content;
    LayoutInflater inflater;
    public ExpandTabView expandTabView;
    /**
     * Rows currently shown. The list is replaced on page 1 and grown on later pages, and every
     * rebuild draws from it.
     */
    ArrayList<RentalServiceBean.Data> mServiceBeanArrayList = new ArrayList<>();
    /**
     * Parallel with mStringArrayList: index i holds the tab view and its title. Both are handed to
     * expandTabView.setValue.
     */
    private ArrayList<View> mViewArrayList = new ArrayList<>();
    ArrayList<String> mStringArrayList = new ArrayList<>();
    LinearLayout lv;
    IRentalServiceView mIRentalServiceView;
    /**
     * Last parsed reply. null means nothing has been loaded for the current filters, and
     * showEmptyView relies on that to decide whether to clear the screen.
     */
    RentalServiceBean rentalServiceBean;

    public RentalServiceFragementPresenter(IRentalServiceView iRentalServiceView) {
        this.mIRentalServiceView = iRentalServiceView;
    }

    @Override
    public void initXrfreshView(Context context, XRefreshView xRefreshView, LinearLayout content, ExpandTabView expandTabView, LinearLayout lv) {
        // These references are kept for every later callback. onAfter and onFalue call
        // xRefreshView, so this must run before any request completes.
        this.context = context;
        this.xRefreshView = xRefreshView;
        this.content = content;
        this.lv = lv;
        this.expandTabView = expandTabView;

        inflater = LayoutInflater.from(context);//填充器

        xRefreshView.setPullRefreshEnable(true);//是否启动下拉刷新
        xRefreshView.setPullLoadEnable(true);//是否启动上拉刷新
        xRefreshView.setMoveForHorizontal(true);//这是水平移动，也就是说子View可以水平移动
        xRefreshView.setPinnedContent(true);

        // Load more is triggered only by pulling up. The custom footer is attached but hidden.
        xRefreshView.setAutoLoadMore(false);//设置自动加载更多
        CustomerFooter customerFooter = new CustomerFooter(context);
        customerFooter.show(false);

        customerFooter.setVisibility(View.GONE);
        xRefreshView.setCustomFooterView(customerFooter);//集成自定义预加载更多视图
        // The listener issues the paged requests, so startRefresh elsewhere leads back into
        // getRentalServiceList(int, int).
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }


    @Override
    public void getRentalServiceList(int currentPage, int size) {
        // Id 1001 sends the reply to the filtered branch of onCall.
        Parameter pt = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(pt);
        pt.addBodyParameter("cur", currentPage + "");
        pt.addBodyParameter("size", size + "");

        // Each filter is sent only when non-empty, so an unset filter is absent from the body
        // rather than sent blank. For example, a null leaseType adds no "leaseType" key.
        if (!(StringUtil.isEmpty(leaseType))) {
            pt.addBodyParameter("leaseType", leaseType + "");
        }

        if (!(StringUtil.isEmpty(leaseStyle))) {
            pt.addBodyParameter("leaseStyle", leaseStyle + "");
        }

        if (!(StringUtil.isEmpty(houseType))) {
            pt.addBodyParameter("houseType", houseType + "");
        }

        if (!(StringUtil.isEmpty(communityId))) {
            pt.addBodyParameter("communityId", communityId + "");
        }

        if (!(StringUtil.isEmpty(houseLayout))) {
            pt.addBodyParameter("houseLayout", houseLayout + "");
        }

        if (!(StringUtil.isEmpty(amountStart))) {
            pt.addBodyParameter("amountStart", amountStart + "");
        }

        if (!(StringUtil.isEmpty(amountEnd))) {
            pt.addBodyParameter("amountEnd", amountEnd + "");
        }

        if (!(StringUtil.isEmpty(title))) {
            pt.addBodyParameter("title", title + "");
        }

        OKHttpImple.getInstance().execute(pt);
    }

    @Override
    public void getRentalServiceList() {
        // A fixed first page of 10 with no filters. Its reply is used for the tab options, not for
        // rows.
        Parameter pt = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(pt);
        pt.addBodyParameter("cur", 1 + "");
        pt.addBodyParameter("size", 10 + "");
        OKHttpImple.getInstance().execute(pt);
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
    }

    @Override
    public void onAfter(int action) {
        // Runs after each request. It stops both indicators so the pull gesture can be used again,
        // then tells the view the request ended.
        super.onAfter(action);
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
        mIRentalServiceView.onRequestEnd(context);
    }

    /**
     * 请求成功的方法回掉
     **/
    @Override
    public <T> void onCall(ResponseBean<T> responseBean) {
        super.onCall(responseBean);
        // The first page replaces the shown list and later pages append to it, driven by
        // currentPage as set before the request. An empty first page or empty body clears the list
        // and shows the empty view. An empty later page keeps the list and steps the count back.
        if (responseBean.getId() == 1001) {//访问列表，带条件
            // The bean is read as raw JSON text and parsed here rather than by the HTTP layer.
            String data = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(data)) {
                mIRentalServiceView.isShowEmptyView(false);
                Type type = new TypeToken<RentalServiceBean>() {
                }.getType();
                rentalServiceBean = new Gson().fromJson(data, type);
                ArrayList<RentalServiceBean.Data> dataArrayList = rentalServiceBean.getData();
                if (dataArrayList != null && dataArrayList.size() > 0) {
                    if (currentPage == 1) {
                        updateDataSet(dataArrayList, rentalServiceBean);
                    } else {
                        addAll(dataArrayList, rentalServiceBean);
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                } else {
                    removeAllViews();
                }
            } else {
                removeAllViews();
            }
        } else if (responseBean.getId() == 1000) {//获取类别初始状态
            // An empty body leaves the tabs unchanged, but canRefresh(true) is still called once
            // the reply arrives.
            String data = (String) responseBean.getBean();
            if (!StringUtil.isEmpty(data)) {
                mIRentalServiceView.isShowEmptyView(false);
                Type type = new TypeToken<RentalServiceBean>() {
                }.getType();
                rentalServiceBean = new Gson().fromJson(data, type);
                // The tabs are rebuilt from the option lists in the reply, which also replaces
                // rentalServiceBean.
                creatorView(rentalServiceBean);
            }
            mIRentalServiceView.canRefresh(true);
        }
    }

    /**
     * Replaces the row list by reference and redraws. If currentTypeString matches neither
     * category, the list is stored but no rows are drawn.
     */
    public void updateDataSet(ArrayList<RentalServiceBean.Data> dataArrayList, RentalServiceBean rentalServiceBean) {
        mServiceBeanArrayList = dataArrayList;
        if (currentTypeString.contains("secondhand_house,vacant_house")) {
            createProListView(content, mServiceBeanArrayList, rentalServiceBean);
        } else if (currentTypeString.contains("vacant_park,secondhand_park")) {
            createParkProListView(content, mServiceBeanArrayList, rentalServiceBean);
        }

    }

    /**
     * Appends the new page and then redraws every row from scratch, since both builders clear the
     * layout first.
     */
    public void addAll(ArrayList<RentalServiceBean.Data> dataArrayList, RentalServiceBean rentalServiceBean) {
        mServiceBeanArrayList.addAll(dataArrayList);
        if (currentTypeString.contains("secondhand_house,vacant_house")) {
            createProListView(content, mServiceBeanArrayList, rentalServiceBean);
        } else if (currentTypeString.contains("vacant_park,secondhand_park")) {
            createParkProListView(content, mServiceBeanArrayList, rentalServiceBean);
        }
    }


    /**
     * 创建列表布局
     */
    private void createProListView(LinearLayout layout, ArrayList<RentalServiceBean.Data> rsList, RentalServiceBean rentalService) {
        // Clears the container and inflates one row per entry, so the shown rows always mirror
        // rsList.
        content.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        for (int i = 0; i < rsList.size(); i++) {
            final View convertView = inflater.inflate(R.layout.activity_rental_service_item, null);
            ImageView image = (ImageView) convertView.findViewById(jiguang.chat.R.id.iv);
            TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
            TextView item_desc = (TextView) convertView.findViewById(R.id.item_desc);
            TextView item_price = (TextView) convertView.findViewById(R.id.item_price);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            final RentalServiceBean.Data rentalServiceBean = rsList.get(i);
            item_name.setText(rentalServiceBean.getTitle());
            // Only the first comma-separated image is loaded, with the default drawable as
            // placeholder. For example, "a.jpg,b.jpg" loads a.jpg.
            if (!StringUtil.isEmpty(rentalServiceBean.getImageAttachments())) {
                String[] split = rentalServiceBean.getImageAttachments().split(",");
                if (split != null && split.length > 0) {
                    PicassoHelper.load(context, split[0], image, R.drawable.defualt);
                }
            }

            // Builds the description from layout, area with a 平方 suffix, orientation and floor,
            // joined by "/". Empty area, floor or orientation are skipped. For example, layout
            // "2室", area "80", orientation "南" and an empty floor give "2室/80平方/南".
            if (StringUtil.isEmpty(rentalServiceBean.getOrient())) {
                if (!StringUtil.isEmpty(rentalServiceBean.getGrossArea())) {
                    if (!StringUtil.isEmpty(rentalServiceBean.getFloor())) {
                        item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getGrossArea() + "平方" + "/" + rentalServiceBean.getFloor());
                    } else {
                        item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getGrossArea() + "平方");
                    }
                } else if (!StringUtil.isEmpty(rentalServiceBean.getFloor())) {
                    item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getFloor());
                } else {
                    item_desc.setText(rentalServiceBean.getHouseLayout());
                }

            } else {
                if (!StringUtil.isEmpty(rentalServiceBean.getGrossArea())) {
                    if (!StringUtil.isEmpty(rentalServiceBean.getFloor())) {
                        item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getGrossArea() + "平方" + "/" + rentalServiceBean.getOrient() + "/" + rentalServiceBean.getFloor());
                    } else {
                        item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getGrossArea() + "平方" + "/" + rentalServiceBean.getOrient());
                    }
                } else if (!StringUtil.isEmpty(rentalServiceBean.getFloor())) {
                    item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getOrient() + "/" + rentalServiceBean.getFloor());
                } else {
                    item_desc.setText(rentalServiceBean.getHouseLayout() + "/" + rentalServiceBean.getOrient());
                }
            }

            // Three price cases. An empty value blanks the price and leaves the label. The exact
            // monthly type shows the amount with 元/月 and no label. Any other value shows the 总价
            // label and the amount with 元.
            if (StringUtil.isEmpty(rentalServiceBean.getRentOrTotal())) {
                item_price.setText("");
            } else if ("secondhand_house,vacant_house;1".equals(currentTypeString)) {
                tv_price.setText("");
                if (!StringUtil.isEmpty(rentalServiceBean.getRentOrTotal())) {
                    item_price.setText(context.getResources().getString(R.string.symbol_money) + (ArithUtil.formate2(Double.valueOf(rentalServiceBean.getRentOrTotal())) + "元/月"));
                }
            } else {
                tv_price.setText("总价：");
                if (!StringUtil.isEmpty(rentalServiceBean.getRentOrTotal())) {
                    item_price.setText(context.getResources().getString(R.string.symbol_money) + (ArithUtil.formate2(Double.valueOf(rentalServiceBean.getRentOrTotal())) + "元"));
                }
            }

            // Tapping a row opens H5Activity with the entry's title and page URL, and with
            // isNotNeedLogin set to false.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, H5Activity.class);
                    Bundle bunde = new Bundle();
                    bunde.putString("titleName", rentalServiceBean.getTitle());
                    bunde.putString("url", rentalServiceBean.getH5Url());
                    bunde.putBoolean("isNotNeedLogin", false);
                    intent.putExtras(bunde);
                    context.startActivity(intent);
                }
            });
            layout.addView(convertView);

        }
    }

    /**
     * 创建停车场列表布局
     */
    private void createParkProListView(LinearLayout layout, ArrayList<RentalServiceBean.Data> rsList, RentalServiceBean rentalService) {
        // Parking rows show the title and memo with no image. Otherwise they follow the same
        // rebuild pattern as house rows.
        content.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        for (int i = 0; i < rsList.size(); i++) {
            final View convertView = inflater.inflate(R.layout.activity_rental_park_service_item, null);
            TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
            TextView item_desc = (TextView) convertView.findViewById(R.id.item_desc);
            TextView item_price = (TextView) convertView.findViewById(R.id.item_price);
            TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);

            final RentalServiceBean.Data rentalServiceBean = rsList.get(i);

            item_name.setText(rentalServiceBean.getTitle());
            item_desc.setText(rentalServiceBean.getMemo());

            if (StringUtil.isEmpty(rentalServiceBean.getRentOrTotal())) {
                item_price.setText("");
            } else if ("vacant_park,secondhand_park;1".equals(currentTypeString)) {
                tv_price.setText("");
                if (!StringUtil.isEmpty(rentalServiceBean.getRentOrTotal())) {
                    item_price.setText(context.getResources().getString(R.string.symbol_money) + (ArithUtil.formate2(Double.valueOf(rentalServiceBean.getRentOrTotal())) + "元/月"));
                }
            } else {
                tv_price.setText("总价：");
                if (!StringUtil.isEmpty(rentalServiceBean.getRentOrTotal())) {
                    item_price.setText(context.getResources().getString(R.string.symbol_money) + (ArithUtil.formate2(Double.valueOf(rentalServiceBean.getRentOrTotal())) + "元"));
                }
            }

            // The phone tap casts context to RentalServiceActivity, so this presenter must be
            // given that activity as its context. An empty clerk number shows a message instead of
            // calling.
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!StringUtil.isEmpty(rentalServiceBean.getClerkPhone())) {
                        CallPhoneManage.getInstance().requestSinglePression((RentalServiceActivity) context, rentalServiceBean.getClerkPhone());
                    } else {
                        mIRentalServiceView.showMessage("暂无电话");
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, H5Activity.class);
                    Bundle bunde = new Bundle();
                    bunde.putString("titleName", rentalServiceBean.getTitle());
                    bunde.putString("url", rentalServiceBean.getH5Url());
                    bunde.putBoolean("isNotNeedLogin", false);
                    intent.putExtras(bunde);
                    context.startActivity(intent);
                }
            });
            layout.addView(convertView);

        }

    }

    /**
     * Builds parallel name and id lists, so name i and id i always describe the same option.
     * Communities from every query group are merged into one flat list.
     */
    public void creatorView(RentalServiceBean rentalServiceBean) {

        ArrayList<ArrayList<MenuOptBean>> nameArrayList = new ArrayList<>();
        ArrayList<ArrayList<String>> idArrayList = new ArrayList<>();

        ArrayList<MenuOptBean> communityNameArrayList = new ArrayList<>();
        ArrayList<String> communityIdArrayList = new ArrayList<>();

        ArrayList<MenuOptBean> houseTypeNameArrayList = new ArrayList<>();
        ArrayList<String> houseTypeIdArrayList = new ArrayList<>();

        ArrayList<MenuOptBean> houseLayoutNameArrayList = new ArrayList<>();
        ArrayList<String> houseLayoutIdArrayList = new ArrayList<>();

        ArrayList<RentalServiceBean.CommunityQuery> rentalCommunityQueryArrayList = rentalServiceBean.getCommunityQuery();
        if (rentalCommunityQueryArrayList != null && rentalCommunityQueryArrayList.size() > 0) {
            for (int i = 0; i < rentalCommunityQueryArrayList.size(); i++) {
                RentalServiceBean.CommunityQuery communityQuery = rentalCommunityQueryArrayList.get(i);
                ArrayList<RentalServiceBean.Community> communityList = communityQuery.getList();
                if (communityList != null && communityList.size() > 0) {
                    for (int j = 0; j < communityList.size(); j++) {
                        communityNameArrayList.add(new MenuOptBean(communityList.get(j).getName()));
                        communityIdArrayList.add(communityList.get(j).getId());
                    }
                }
            }
        }


        ArrayList<RentalServiceBean.HouseTypeHomeQuery> rentalHouseTypeHomeQueryArrayList = rentalServiceBean.getHouseTypeHomeQuery();
        if (rentalHouseTypeHomeQueryArrayList != null && rentalHouseTypeHomeQueryArrayList.size() > 0) {
            for (int i = 0; i < rentalHouseTypeHomeQueryArrayList.size(); i++) {
                houseTypeNameArrayList.add(new MenuOptBean(rentalHouseTypeHomeQueryArrayList.get(i).getName()));
                houseTypeIdArrayList.add(rentalHouseTypeHomeQueryArrayList.get(i).getId());
            }

        }

        ArrayList<RentalServiceBean.HouseLayoutQuery> rentalHouseLayoutQueryArrayList = rentalServiceBean.getHouseLayoutQuery();
        if (rentalHouseLayoutQueryArrayList != null && rentalHouseLayoutQueryArrayList.size() > 0) {
            for (int i = 0; i < rentalHouseLayoutQueryArrayList.size(); i++) {
                houseLayoutNameArrayList.add(new MenuOptBean(rentalHouseLayoutQueryArrayList.get(i).getName()));
                houseLayoutIdArrayList.add(rentalHouseLayoutQueryArrayList.get(i).getId());
            }
        }

        // House types get four tabs: community, house type, layout and price. Other types get
        // community and price. The price tab holds a single placeholder entry with the same text
        // as name and id.
        if (currentTypeString.contains("secondhand_house,vacant_house")) {
            nameArrayList.add(communityNameArrayList);
            nameArrayList.add(houseTypeNameArrayList);
            nameArrayList.add(houseLayoutNameArrayList);
            nameArrayList.add(new ArrayList<MenuOptBean>() {
                {
                    add(new MenuOptBean("价格"));
                }
            });

            idArrayList.add(communityIdArrayList);
            idArrayList.add(houseTypeIdArrayList);
            idArrayList.add(houseLayoutIdArrayList);
            idArrayList.add(new ArrayList<String>() {
                {
                    add("价格");
                }
            });

        } else {
            nameArrayList.add(communityNameArrayList);
            nameArrayList.add(new ArrayList<MenuOptBean>() {
                {
                    add(new MenuOptBean("价格"));
                }
            });

            idArrayList.add(communityIdArrayList);
            idArrayList.add(new ArrayList<String>() {
                {
                    add("价格");
                }
            });

        }


        if (currentTypeString.contains("secondhand_house,vacant_house")) {
            // The count must match both the titles array and nameArrayList, because dynicnitView
            // indexes all three by i up to num.
            dynicnitView(4, new String[]{"小区", "房屋类型", "户型", "价格"}, nameArrayList, idArrayList);
        } else {
            dynicnitView(2, new String[]{"小区", "价格"}, nameArrayList, idArrayList);
        }

    }

    /**
     * Failures stop the refresh and load-more indicators and step a raised page count back. The
     * current list is left as it was.
     */
    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        if (currentPage > 1) {
            currentPage--;
        }
        xRefreshView.stopLoadMore();
        xRefreshView.stopRefresh();
    }

    /**
     * 请求失败提示信息
     */
    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {
        // Shows the server's error text unchanged.
        mIRentalServiceView.showMessage(errorBean.getErrorMessage());
    }

    /**
     * 没有数据时，如果当前没有已加载的数据则显示空视图
     */
    @Override
    public void showEmptyView(int action) {
        if (rentalServiceBean == null) {
            removeAllViews();
        }
    }


    /**
     * 移除所有的子View
     */
    public void removeAllViews() {
        // Hides the content and shows the empty view. mServiceBeanArrayList and currentPage are
        // left as they are.
        content.removeAllViews();
        content.setVisibility(View.GONE);
        mIRentalServiceView.isShowEmptyView(true);
    }

    /**
     * 根据当前状态码显示不同的菜单栏视图
     *
     * @param currentTypeString 当前状态码
     */
    @Override
    public void initOrderState(String currentTypeString, int page) {
        // For example, "secondhand_house,vacant_house;1" gives leaseType
        // "secondhand_house,vacant_house" and leaseStyle "1". A string without exactly one ';'
        // leaves both as they were.
        currentPage = page;
        this.currentTypeString = currentTypeString;
        if (currentTypeString.contains(";")) {
            String[] split = currentTypeString.split(";");
            if (split != null && split.length == 2) {
                leaseType = split[0];
                leaseStyle = split[1];
            }
        }

    }

    /**
     * 设置搜索条件
     */
    @Override
    public void setSortFilter(String filter) {
        // Clearing the loaded reply lets showEmptyView clear the screen if the next search finds
        // nothing. No request is sent here.
        title = filter;
        rentalServiceBean = null;
    }

    /**
     * One MenuItem per tab gets this presenter, the current price bounds and lv. Each one's
     * selection is routed to refresh, and getList fills its options.
     */
    private void dynicnitView(int num, String[] arr, ArrayList<ArrayList<MenuOptBean>> nameArrayList, ArrayList<ArrayList<String>> idArrayList) {
        /**
         * 初始化视图之前先置空，防止刷新的时候数据错乱
         */
        expandTabView.removeAllViews();
        mViewArrayList.clear();
        mStringArrayList.clear();
        for (int i = 0; i < num; i++) {
            final MenuItem menuItem = new MenuItem(context, nameArrayList.get(i), idArrayList.get(i), arr[i], this, amountStart, amountEnd, lv);
            mViewArrayList.add(menuItem);
            mStringArrayList.add(arr[i]);
            //影响有牵连的view
            menuItem.setOnSelectListener(new MenuItem.OnSelectListener() {
                @Override
                public void getValue(String type, String id, String showText) {
                    refresh(menuItem, type, showText, id);
                }
            });

            //初始化View
            menuItem.getList();
        }

        expandTabView.setValue(mStringArrayList, mViewArrayList);
    }


    /**
     * Closes the open tab, stores the chosen id for community, house type or layout, and clears
     * rentalServiceBean when the id changed. Price selections change nothing here, since prices
     * arrive through refreshPrice. startRefresh then reloads page 1 with every stored filter.
     */
    public void refresh(View view, String type, String showText, String id) {
        expandTabView.onPressBack();
        getPositon(view);
        if (type.equals("小区")) {
            if (!(id.equals(communityId))) {
                rentalServiceBean = null;
            }
            communityId = id;
        } else if (type.equals("房屋类型")) {
            if (!(id.equals(houseType))) {
                rentalServiceBean = null;
            }
            houseType = id;
        } else if (type.equals("户型")) {
            if (!(id.equals(houseLayout))) {
                rentalServiceBean = null;
            }
            houseLayout = id;
        } else if (type.equals("价格")) {
        }
        xRefreshView.startRefresh();
    }

    /**
     * 获取当前View在弹出View列表中的位置
     */
    private int getPositon(View tView) {
        // Matches by identity and returns -1 when the view is not a tab.
        for (int i = 0; i < mViewArrayList.size(); i++) {
            if (mViewArrayList.get(i) == tView) return i;
        }
        return -1;
    }


    @Override
    public void hidePopwindow() {
        // The null check lets this be called before initXrfreshView has stored the tab view.
        if (expandTabView != null) {
            expandTabView.onPressBack();
        }
    }

    /**
     * 价格区间
     *
     * @param minPrice 最小价格
     * @param maxPrice 最大价格
     */
    public void refreshPrice(String minPrice, String maxPrice) {
        // Stores the bounds, which are sent only when non-empty, and clears the loaded reply so an
        // empty result shows the empty view. It then reloads from page 1.
        expandTabView.onPressBack();
        amountStart = minPrice;
        amountEnd = maxPrice;
        rentalServiceBean = null;
        xRefreshView.startRefresh();
    }

    private XRefreshView.XRefreshViewListener xRefreshViewListener = new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // Resetting to page 1 makes onCall replace the rows instead of appending.
            currentPage = 1;
            getRentalServiceList(currentPage, size);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            // The page is raised before the request. An empty later page or a failure steps the
            // count back.
            currentPage++;
            getRentalServiceList(currentPage, size);
        }

        @Override
        public void onRelease(float direction) {

        }

        @Override
        public void onHeaderMove(double headerMovePercent, int offsetY) {

        }
    };
}
