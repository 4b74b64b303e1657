/*
 * Loads the receivable property fees of one house and builds a three-level expandable list of them
 * inside the given LinearLayout. It also tracks which fees are checked for payment.
 * Pull-to-refresh, the filter popup and the sort dialog all lead to loadData; when no house id is
 * known yet, loadRoom fetches the house list first and onCall loads fees for its first entry. Each
 * fee response rebuilds the views and starts with every fee checked. Check state lives in view
 * tags and in the shared objectLists and feeLists, and each change reports the checked list and
 * the total fee count to the view. initXrfreshView must run before the first request ends, because
 * onAfter stops the refresh through that field.
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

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
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.activity.PayForPropertyFilterPopwin;
import com.dorvivo.ipss_home.classes.module.main.activity.PayPropertyComfirmActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPayPropertyView;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseFeeObjListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseMonPaymentListBean;
import com.dorvivo.ipss_home.classes.module.main.bean.PayPropertyBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPayPropertyPresenter;
import com.velvivia.jx_home.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PayPropertyPresenter extends BasePresenterCompl implements IPayPropertyPresenter {
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1000)
    @Method(AppBaseConfig.Method.POST)
    private String load_data_url = "/property/fee/feeReceivedApp/appGetFeeReceivableList";
    /**
     * Id 1001 pairs this endpoint with loadRoom and with the onCall branch that picks the first
     * house from its array reply.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Id(1001)
    @Method(AppBaseConfig.Method.POST)
    private String load_room_url = "/property/fee/feeReceivedApp/appQueryFeeCondition";
    /**
     * Filter state reused by refresh, the filter popup and the sort dialog: an empty house_id
     * means no house is chosen yet, mons keeps the popup's raw month label so the popup reopens
     * with it, date is the converted month sent as accountingDate, and orderByName is the sort
     * key.
     */
    private String house_id="";
    private String mons="";
    private String date="";
    private String orderByName="accountingDate";
    IPayPropertyView iPayPropertyView;
    LinearLayout content;
    /**
     * One inflated group row per group, in the same order as content's children; select_all and
     * cancel_all walk this list.
     */
    List<View> views=new ArrayList<>();
    /**
     * Fees currently checked, at most one per id; passed with size to totalFee after every change.
     */
    List<PayPropertyBean.ObjectList.FeeList> feeLists=new ArrayList<>();
    /**
     * Groups from the latest fee response; their fees' check flags are kept in step with feeLists
     * by addData and removeData.
     */
    List<PayPropertyBean.ObjectList> objectLists=new ArrayList<>();
    private int size=0;
    private String tip;
    XRefreshView xRefreshView;
     /**
      * Only pull-to-refresh is enabled (initXrfreshView turns load-more off), so the other
      * callbacks stay empty.
      */
     private XRefreshView.XRefreshViewListener xRefreshViewListener=new XRefreshView.XRefreshViewListener() {
        @Override
        public void onRefresh() {
            // With no house chosen yet, the room request picks one; otherwise the last house, sort
            // key and month are sent again.
            size=0;
            iPayPropertyView.selcetAll();

            if (StringUtil.isEmpty(house_id)){
                loadRoom();

            }else {
                loadData(house_id,orderByName,date);
            }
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

    private Context context;
    /**
     * context is used to inflate rows, build dialogs and start activities; content receives the
     * group rows.
     */
    public PayPropertyPresenter(Context context,IPayPropertyView iPayPropertyView,LinearLayout content) {
        this.iPayPropertyView = iPayPropertyView;
        this.content=content;
        this.context=context;
    }

    @Override
    public void showErrorMsg(int action, ErrorBean errorBean) {

    }

    @Override
    public void showEmptyView(int action) {
        // Only an empty fee reply (1000) clears the list; an empty room reply changes nothing
        // here.
        if (action==1000){
            content.removeAllViews();//删除所有子视图

        }
    }

    @Override
    public void initXrfreshView(XRefreshView xRefreshView) {
        this.xRefreshView=xRefreshView;
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(xRefreshViewListener);
    }

    @Override
    public void loadRoom() {
        // Sends only the shared headers; the reply is handled in onCall under id 1001.
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);
        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void loadData(String house_id,String orderByName,String accountingDate) {
        Parameter parameter = getParameter(1000, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // Stored before sending so a later pull-to-refresh or sort change repeats the same house
        // and month. Empty values are left out of the body, so loadData("", "feeItem.name", "")
        // sends orderByName alone.
        this.house_id=house_id;
        this.date=accountingDate;
        this.orderByName=orderByName;
        parameter.addBodyParameter("orderByName",orderByName);           //排序
        if (!StringUtil.isEmpty(house_id)) {
            parameter.addBodyParameter("houseId",house_id);           //房屋id
        }
        if (!StringUtil.isEmpty(accountingDate)) {
            parameter.addBodyParameter("accountingDate",accountingDate);     //按应收日期;月
        }

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void confirm(List<HouseFeeObjListBean> fee_list) {
        Bundle bundle=new Bundle();
        // The cast needs the list passed in to be Serializable at run time.
        bundle.putSerializable("fee_list", (Serializable) fee_list);
        getToActivity(PayPropertyComfirmActivity.class,bundle);
    }
    public void getToActivity(Class<? extends BaseActivity> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
    private PayForPropertyFilterPopwin popupWindow;

    @Override
    public void showFilter(View view) {
        // Any open popup is closed first, so at most one exists; the new one is seeded with the
        // current house and the raw month label.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow=new PayForPropertyFilterPopwin(context,house_id,mons);
        popupWindow.setConfirmListener(confirmListener);
        popupWindow.setResetListener(resetListener);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    private PayForPropertyFilterPopwin.ConfirmListener confirmListener=new PayForPropertyFilterPopwin.ConfirmListener() {
        @Override
        public void confirm(String house_id,String mon) {
            //过滤月份格式
            String date = mon.replace("年", "-").replace("月", "");
            // The year marker becomes a hyphen and the month marker is dropped, turning a
            // year-年-month-月 label into year-month. The raw label is kept in mons even when no
            // house id comes back, but the reload only runs with one.
            mons=mon;
            if (!StringUtil.isEmpty(house_id)) {
                loadData(house_id,orderByName,date);
            }
        }
    };
    private PayForPropertyFilterPopwin.ResetListener resetListener=new PayForPropertyFilterPopwin.ResetListener() {
        @Override
        public void reset() {

        }
    };
    @Override
    public <T> void onCall(ResponseBean<T> onCall) {
        super.onCall(onCall);
        // Any exception thrown while parsing or building views, including from the nested list
        // builders, is caught by the empty handler at the end, with no message to the view.
        try {
            // Each fee reply starts from an empty selection: both lists and the count are reset,
            // totalFee first reports an empty list with the new count, then initFirstList checks
            // every fee again, reporting the growing list after each addition.
            if (onCall.getId()==1000){
                PayPropertyBean bean = new Gson().fromJson((String) onCall.getBean(), new TypeToken<PayPropertyBean>() {}.getType());
                feeLists.clear();
                objectLists.clear();
                size=0;
                if (bean.objectList!=null&&bean.objectList.size()>0){
                    for (int i = 0; i < bean.objectList.size(); i++) {
                        // size is the total count of fees, summed over every group of the
                        // latest response. It goes back to 0 before each response is counted.
                        size+=bean.objectList.get(i).feeList.size();
                    }
                }
                iPayPropertyView.totalFee(feeLists,size);
                if (bean!=null){
                    iPayPropertyView.init(bean.houseName);
                    // objectLists takes the same list object the rows are built from, so addData
                    // and removeData flip check flags on the very beans those rows show.
                    objectLists=bean.objectList;
                    initFirstList(bean.objectList);
                }
            }else if (onCall.getId()==1001){
                // The room reply is a JSON array string; only its first entry's id is used, with
                // the current sort key and month, to load fees, and an empty array loads nothing.
                if (!StringUtil.isEmpty(onCall.getBean().toString())){
                    JSONArray jsonArray=new JSONArray(onCall.getBean().toString());
                    if (jsonArray!=null){
                        Gson gson=new Gson();
                        List<HouseMonPaymentListBean> list= gson.fromJson(jsonArray.toString(), new TypeToken<List<HouseMonPaymentListBean>>(){}.getType());
                        if (list!=null&&list.size()>0){
                            loadData(list.get(0).id,orderByName,date);
                        }
                    }

                }


            }
        }catch (Exception e){}

    }

    @Override
    public void onFalue(int action, ErrorBean errorBean) {
        super.onFalue(action, errorBean);
        // A failure without an ErrorBean shows no message.
        if (errorBean!=null){
            iPayPropertyView.showErrmsg(errorBean.getErrorMessage());
        }
    }

    @Override
    public void onBefore(int action) {
        super.onBefore(action);
        iPayPropertyView.onRequestStart();
    }

    @Override
    public void onAfter(int action) {
        super.onAfter(action);
        iPayPropertyView.onRequestEnd();//需要手动结束刷新
        // Runs after every request, so xRefreshView must already be set by initXrfreshView.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }
    /**
     * Rebuilds every group row. Each group checkbox carries three tags: id_third holds its object
     * name, id_first the list of its fee rows (set by initSecList), and id_second its selection
     * flag.
     */
    private void initFirstList(List<PayPropertyBean.ObjectList> list){
        content.removeAllViews();
        views.clear();
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.first_item,null);
            TextView item_name=convertView.findViewById(R.id.item_name);
            ImageView act_check=convertView.findViewById(R.id.act_check);
            LinearLayout sec_content=convertView.findViewById(R.id.sec_content);

            // Starting the flag at false sends the block below into the select branch:
            // select_change_img flips it to true and item_select_all checks every fee of the
            // group, so each group starts fully checked.
            act_check.setTag(R.id.id_second,false);
            PayPropertyBean.ObjectList bean = list.get(i);
            item_name.setText(bean.objectName);
            act_check.setTag(R.id.id_third,bean.objectName);
            //初始化二级列表
            initSecList(sec_content,act_check,bean.feeList,bean.objectName);

            boolean flag = (boolean) act_check.getTag(R.id.id_second);
            select_change_img(flag, act_check);
            if (flag){
                iPayPropertyView.initAllCheck(flag);
                item_cancel_all(act_check);
            }else {
                item_select_all(act_check);
            }

            act_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is the state before the click: true unchecks the group and all its
                    // fees and tells the view through initAllCheck(true), false checks them all.
                    boolean flag = (boolean) view.getTag(R.id.id_second);
                    select_change_img(flag, act_check);
                    if (flag){
                        iPayPropertyView.initAllCheck(flag);
                        item_cancel_all(act_check);
                    }else {
                        item_select_all(act_check);
                    }
                }
            });
            // Kept in views so select_all and cancel_all can reach this row's checkbox.
            views.add(convertView);
            content.addView(convertView);
        }
    }

    /**
     * Builds one fee row per entry under a group, each with an expand arrow and a checkbox whose
     * id_first tag holds the fee bean; the rows end up on the group checkbox's id_first tag for
     * the group-level actions.
     */
    private void initSecList(LinearLayout sec_content,ImageView first_check,List<PayPropertyBean.ObjectList.FeeList> list,String objectName) {
        sec_content.removeAllViews();
        List<View> secViews=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.sec_item, null);
            ImageView img_switch = convertView.findViewById(R.id.img_switch);                   //切换显示部分内容
            TextView item_name = convertView.findViewById(R.id.item_name);
            TextView fee=convertView.findViewById(R.id.fee);
            ImageView act_check=convertView.findViewById(R.id.act_check);                       //选中该项
            LinearLayout thd_content=convertView.findViewById(R.id.thd_content);

            PayPropertyBean.ObjectList.FeeList bean = list.get(i);
            item_name.setText(bean.objectName);
            // amount is a string and must parse as a number for Double.valueOf.
            fee.setText(ArithUtil.formate2(Double.valueOf(bean.amount)));
            // img_switch's id_first tag is the expanded flag; each row starts collapsed with the
            // right arrow.
            img_switch.setTag(R.id.id_first,false);
            thd_content.setVisibility(View.GONE);
            img_switch.setImageResource(R.drawable.comm_icon_arrow_right);

            // The memo holds detail lines separated by a pipe, escaped because split takes a
            // regex; an empty memo leaves the detail area empty.
            if (!StringUtil.isEmpty(bean.memo)) {
                String[] title = bean.memo.split("\\|");
                initThdList(thd_content, title);
            }

            act_check.setTag(R.id.id_first,bean);

            img_switch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // flag is the state before the click, so an expanded row collapses and a
                    // collapsed one expands, swapping the arrow icon.
                    boolean flag = (boolean) img_switch.getTag(R.id.id_first);
                    img_switch.setTag(R.id.id_first,!flag);
                    if (flag){
                        thd_content.setVisibility(View.GONE);
                        img_switch.setImageResource(R.drawable.comm_icon_arrow_right);
                    }else {
                        thd_content.setVisibility(View.VISIBLE);
                        img_switch.setImageResource(R.drawable.comm_icon_arrow_down);
                    }
                }
            });

            act_check.setTag(R.id.id_second,false);
            // Fee checkboxes are hidden and so take no taps; fees change through the group
            // checkbox, select_all or cancel_all, which still keep this id_second flag in step.
            act_check.setVisibility(View.INVISIBLE);
            act_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On uncheck the group checkbox is also shown unchecked, since its group is no
                    // longer full; checking a fee does not recheck the group.
                    boolean flag = (boolean) view.getTag(R.id.id_second);
                    select_change_img(flag, act_check);
                    if (flag){
                        select_change_img(flag, first_check);
                        iPayPropertyView.initAllCheck(flag);
                        removeData(bean,objectName);//取消选则数据
                    }else {
                        addData(bean,objectName);//添加数据
                    }
                }
            });
            secViews.add(convertView);
            sec_content.addView(convertView);
        }
        // Gives item_select_all and item_cancel_all access to this group's fee rows.
        first_check.setTag(R.id.id_first,secViews);
    }

    /**
     * Each memo part is split at its first colon into name and value, so "a:b:c" shows name "a"
     * and value "b:c"; every part needs a colon because ct[1] is read without a check.
     */
    private void initThdList(LinearLayout thd_content, String[] title) {
        thd_content.removeAllViews();
        for (int i = 0; i < title.length; i++) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.thd_item, null);
            TextView item_name=convertView.findViewById(R.id.item_name);
            TextView item_value=convertView.findViewById(R.id.item_value);

            String[] ct = title[i].split(":",2);
            item_name.setText(ct[0]);
            item_value.setText(ct[1]);

            thd_content.addView(convertView);
        }
    }

    /**
     * Marks every fee row of a group checked (flag true) and adds each fee; addData skips ids
     * already in feeLists, so a partly checked group gains no duplicates.
     */
    private void item_select_all(ImageView act_check) {
        List<View> views= (List<View>) act_check.getTag(R.id.id_first);
        String objectName= (String) act_check.getTag(R.id.id_third);
        if(views!=null){
            for (View  view:views){
                ImageView checkBox=view.findViewById(R.id.act_check);
                PayPropertyBean.ObjectList.FeeList bean= (PayPropertyBean.ObjectList.FeeList) checkBox.getTag(R.id.id_first);
                select_change_img(false,checkBox);
                addData(bean,objectName);
            }
        }
    }
    /**
     * Reverse of item_select_all: each fee row's flag goes to false and the fee is removed, while
     * the group's own checkbox is left to the caller.
     */
    private void item_cancel_all(ImageView act_check) {
        List<View> views= (List<View>) act_check.getTag(R.id.id_first);
        String objectName= (String) act_check.getTag(R.id.id_third);
        if(views!=null){
            for (View  view:views){
                ImageView checkBox=view.findViewById(R.id.act_check);
                PayPropertyBean.ObjectList.FeeList bean= (PayPropertyBean.ObjectList.FeeList) checkBox.getTag(R.id.id_first);
                select_change_img(true,checkBox);
                removeData(bean,objectName);//取消选则数据
            }
        }
    }

    /**
     * Clears the check flag of the fee with the same id inside the group named objectName, then
     * drops bean from feeLists if an entry with its id is there, and reports the list with the
     * unchanged count.
     */
    private void removeData(PayPropertyBean.ObjectList.FeeList bean,String objectName) {
        //费用列表勾选状态更新
        if (objectLists!=null){
            for (int j = 0; j < objectLists.size(); j++) {
                if (objectName.equals(objectLists.get(j).objectName)){
                    if (objectLists.get(j).feeList!=null){
                        for (int n = 0; n < objectLists.get(j).feeList.size(); n++) {
                            if (objectLists.get(j).feeList.get(n).id.equals(bean.id)){
                                objectLists.get(j).feeList.get(n).check=false;
                            }
                        }
                    }
                }
            }
        }

        //勾选列表更新
        if (feeLists!=null){
            for (int i = 0; i < feeLists.size(); i++) {
                if (feeLists.get(i).id.equals(bean.id)){
                    // remove(bean) deletes by object equality, not by index i.
                    feeLists.remove(bean);
                }
            }
            iPayPropertyView.totalFee(feeLists,size);
        }
    }

    /**
     * Mirror of removeData: sets the check flag on the matching fee, appends bean only when no
     * entry shares its id, then reports. With fees 7 and 8 in a group and feeLists holding 7,
     * adding 8 gives two entries and adding 7 again still leaves two.
     */
    private void addData(PayPropertyBean.ObjectList.FeeList bean, String objectName) {
        //费用列表勾选状态更新
        if (objectLists!=null){
            for (int j = 0; j < objectLists.size(); j++) {
                if (objectName.equals(objectLists.get(j).objectName)){
                    if (objectLists.get(j).feeList!=null){
                        for (int n = 0; n < objectLists.get(j).feeList.size(); n++) {
                            if (objectLists.get(j).feeList.get(n).id.equals(bean.id)){
                                objectLists.get(j).feeList.get(n).check=true;
                            }
                        }
                    }
                }
            }
        }
        //勾选列表更新
        if(feeLists!=null){
            boolean flag=true;
            for (int i = 0; i < feeLists.size(); i++) {
                if (feeLists.get(i).id.equals(bean.id)){
                    flag=false;
                }
            }
            if (flag){
                feeLists.add(bean);
            }
            iPayPropertyView.totalFee(feeLists,size);
        }


    }
//全选
    @Override
    public void select_all() {

        // Forces each group flag to true, then checks all its fees; initAllCheck is not called
        // here.
        if(views!=null){
            for (View  view:views){
                ImageView checkBox=view.findViewById(R.id.act_check);
                select_change_img(false,checkBox);
                item_select_all(checkBox);
            }
        }
    }
    //全不选
    @Override
    public void cancel_all() {
        // Forces each group flag to false and unchecks all its fees, leaving feeLists empty once
        // every row is walked.
        if(views!=null){
            for (View  view:views){
                ImageView checkBox=view.findViewById(R.id.act_check);
                select_change_img(true,checkBox);
                item_cancel_all(checkBox);
            }
        }
    }
    @Override
    public void select_change_img(boolean flag, ImageView imageView) {
        // Callers pass the value read from the id_second tag, so the call flips it: true sets the
        // off icon and stores false, false sets the other icon and stores true. Passing a constant
        // instead forces a state.
        if (flag){
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_off);
            imageView.setTag(R.id.id_second,false);
        }else {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_no);
            imageView.setTag(R.id.id_second,true);
        }

    }
    Dialog showTypeDialog;
    @Override
    public void showTypeDialog() {
        // The layout is inflated on every call but only used when the dialog is built.
        View layout = LayoutInflater.from(context).inflate(R.layout.fee_select_type_item,null);
        // Built once and reused, but each button below dismisses the dialog and nulls the field,
        // so the next call builds a fresh one.
        if (showTypeDialog==null){
            showTypeDialog = new Dialog(context, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            showTypeDialog.setContentView(layout, layoutParams);
            showTypeDialog.setCanceledOnTouchOutside(true);

            TextView project=showTypeDialog.findViewById(R.id.project);
            TextView tv_date=showTypeDialog.findViewById(R.id.date);
            TextView cancel=showTypeDialog.findViewById(R.id.cancel);

            project.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showTypeDialog!=null){
                        showTypeDialog.dismiss();
                        showTypeDialog=null;
                    }
                    iPayPropertyView.initheart("按收费项目");
                    // Sorting by fee item clears the month sent to the server (mons is kept) and
                    // reloads only when a house is known; the label goes to the view's header.
                    orderByName="feeItem.name";
                    date="";
                    if (!StringUtil.isEmpty(house_id)) {
                        loadData(house_id,orderByName,"");
                    }
                }
            });
            tv_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showTypeDialog!=null){
                        showTypeDialog.dismiss();
                        showTypeDialog=null;
                    }
                    iPayPropertyView.initheart("按应收日期");
                    // Same as the fee-item option, but sorts by accounting date, the initial sort
                    // key.
                    orderByName="accountingDate";
                    date="";
                    if (!StringUtil.isEmpty(house_id)) {
                        loadData(house_id,orderByName,"");
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showTypeDialog!=null){
                        showTypeDialog.dismiss();
                        showTypeDialog=null;
                    }
                }
            });

            Window dialogWindow = showTypeDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            // The dialog sits at the bottom at nine tenths of the screen width; a width of 1080
            // pixels gives 972.
            p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.9);
            p.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(p);
        }
        showTypeDialog.show();
    }

}
