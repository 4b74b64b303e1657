/*
 * Drives a door-opening screen through a chain of POST requests whose replies all arrive in
 * onCall, told apart by request id. A card-list reply (1002) that parses to a list triggers the
 * house list (1001), whose reply goes to the view; getPlanSystemInfo then asks for the doors of a
 * building (1029). The 1029 reply is shown, then matched by name against the view's current door.
 * The match's community and room codes are kept in fields and sent with either a QR code request
 * (1027) or a Bluetooth code request (1026), chosen by the shared type field. Bluetooth openings
 * can be logged back with recordBleOpenDoor (1028).
 */
package com.dorvivo.ipss_home.classes.module.main.presenter;

import android.content.Context;

import com.activeandroid.util.Log;
import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Method;
import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.base.BasePresenterCompl;
import com.dorvivo.ipss_home.classes.genneral.filter.MJFilter;
import com.dorvivo.ipss_home.classes.genneral.http.OKHttpImple;
import com.dorvivo.ipss_home.classes.genneral.utils.AddRequestHeader;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.intelligent.bean.MyDoorCardBean;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IQrOpenDoorView;
import com.dorvivo.ipss_home.classes.module.main.bean.BleBean;
import com.dorvivo.ipss_home.classes.module.main.bean.DeviceinfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.QrcodeBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IQrOpenDoorPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseListBean;

import java.util.ArrayList;

public class QrOpenDoorPresenter extends BasePresenterCompl implements IQrOpenDoorPresenter {
    private Context mContext;
    private IQrOpenDoorView mIQrOpenDoorView;
    /**
     * Filled only when a 1029 reply matches the current door; getQrcode and getBluetoothCode send
     * this and roomCode as they stand, so calling them before a match sends null codes.
     */
    private String community_code;
    private String roomCode;
    // type=1 请求二维码，type=2请求蓝牙开门码
    private int type = 0;

    // 获取蓝牙开门码
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1026)
    private String load_house_url = "/huizhou/blueToothCode";
    //获取二维码
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1027)
    private String releasepass = "/huizhou/qrCode";

    /**
     * Each annotated path field carries the same number that a request method passes to
     * getParameter, and onCall compares result.getId() against those numbers.
     */
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1028)
    private String recordBleOpenDoor = "/comm/bluthPassHistory/addRecord";

    // 获取所有的门
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1029)
    private String sysTemCode = "/huizhou/app/sysTemListCode";
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1001)
    private String get_visitorApply_houselist = "/comm/visitorApply/app/houselist";
    @Filter(MJFilter.class)
    @HttpRespon
    @Method(AppBaseConfig.Method.POST)
    @Id(1002)
    private String get_myDoorCardList = "/comm/appInterface/myDoorCardList";

    /**
     * The context is used only for the 1029 error toast; the view receives every reply.
     */
    public QrOpenDoorPresenter(Context mContext, IQrOpenDoorView mIQrOpenDoorView){
        this.mContext = mContext;
        this.mIQrOpenDoorView = mIQrOpenDoorView;
    }
    /**
     * Must be set to 2 before the 1029 reply arrives to get a Bluetooth code; the field starts at
     * 0, and only 1 or 2 lead to a code request in the 1029 handler.
     */
    @Override
    public void setType(int type){
        this.type = type;
    }

    @Override
    public void myDoorCardList(){
        Parameter parameter = getParameter(1002, this);
        AddRequestHeader.addHeaderParamer(parameter);

        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Stores the given type before requesting, so this call also decides which code a later door
     * match fetches; the card-list reply calls this with 1, replacing any earlier setType value.
     */
    @Override
    public void getHouselist(int type) {
        this.type = type;
        Parameter parameter = getParameter(1001, this);
        AddRequestHeader.addHeaderParamer(parameter);

        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * The building id is sent as "code"; the reply is handled in onCall's 1029 branch, which is
     * where the codes used by getQrcode and getBluetoothCode get set.
     */
    @Override
    public void getPlanSystemInfo(String buildingId) {
        Parameter parameter = getParameter(1029, this);
        AddRequestHeader.addHeaderParamer(parameter);
        parameter.addBodyParameter("code",buildingId);

        OKHttpImple.getInstance().execute(parameter);
    }

    // 获取蓝牙开门码
    @Override
    public void getBluetoothCode(){
        // Same body and time window as getQrcode but without "code_count"; onCall hands the reply
        // to the view's Bluetooth handler.
        Parameter parameter = getParameter(1026, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // 社区code
        parameter.addBodyParameter("community_code", community_code);
        // 房间code
        parameter.addBodyParameter("room_code", roomCode);

        // 生效时间
        long start = System.currentTimeMillis() - 10*60*1000;
        // The window starts ten minutes before now and ends eight hours after now: at 12:00 the
        // request carries start 11:50 and end 20:00, since start plus 8h10m lands on now plus 8h.
        long end = start + 8*60*60*1000 + 10*60*1000;
        parameter.addBodyParameter("start_date", DateUtils.getCurrentDateDetailTime(start));
        // 失效时间
        parameter.addBodyParameter("end_date", DateUtils.getCurrentDateDetailTime(end));

        OKHttpImple.getInstance().execute(parameter);
    }

    @Override
    public void recordBleOpenDoor(BleBean bleBean, String communityId) {
        Parameter parameter = getParameter(1028, this);
        AddRequestHeader.addHeaderParamer(parameter);

        // A null bean sends nothing; otherwise the bean itself is modified (door type 1, current
        // time, community id) before being serialized as JSON into the single "openDoor" field, so
        // the caller's object carries those changes too.
        if(bleBean != null){
            bleBean.setDoorType(1);
            bleBean.setOpen_time(DateUtils.getCurrentDateDetailTime(System.currentTimeMillis()));
            bleBean.setCommunityId(communityId);
            parameter.addBodyParameter("openDoor", new Gson().toJson(bleBean));
            OKHttpImple.getInstance().execute(parameter);
        }

    }

    // 获取二维码
    @Override
    public void getQrcode(){
        // Depends on a prior 1029 match for community_code and roomCode; the window is computed
        // exactly as in getBluetoothCode.
        Parameter parameter = getParameter(1027, this);
        AddRequestHeader.addHeaderParamer(parameter);
        // 社区code
        parameter.addBodyParameter("community_code", community_code);
        // 房间code
        parameter.addBodyParameter("room_code", roomCode);

        // 生效时间
        long start = System.currentTimeMillis() - 10*60*1000;
        long end = start + 8*60*60*1000 + 10*60*1000;
        parameter.addBodyParameter("start_date", DateUtils.getCurrentDateDetailTime(start));
        // 失效时间
        parameter.addBodyParameter("end_date", DateUtils.getCurrentDateDetailTime(end));
        parameter.addBodyParameter("code_count","-1");

        OKHttpImple.getInstance().execute(parameter);
    }

    /**
     * Only the door-list request (1029) gives feedback here, as a toast saying there is no access
     * control information; errors for other ids produce nothing in this method.
     */
    @Override
    public void showErrorMsg(int action, ErrorBean error) {

        if(action == 1029){
            ToastUtil.show(mContext, "暂无门禁信息");
        }
    }

    /**
     * An empty house-list reply shows an empty list, while an empty card-list reply passes null,
     * so the view gets a different value for each case; other ids do nothing.
     */
    @Override
    public void showEmptyView(int action) {
        if(action == 1001){
            mIQrOpenDoorView.updateData(new ArrayList<HouseListBean>());
        }else if(action == 1002){
            mIQrOpenDoorView.updateData(null);   // 无卡
        }
    }

    @Override
    public <T> void onCall(ResponseBean<T> result) {
        super.onCall(result);
        // Each branch casts the bean to String and skips empty strings, so an empty body never
        // reaches Gson.
        if (result.getId() == 1002) {
            String string = (String) result.getBean();
            if (!StringUtil.isEmpty(string)) {
                Gson gson = new Gson();
                ArrayList<MyDoorCardBean> bean = gson.fromJson(string, new TypeToken<ArrayList<MyDoorCardBean>>() {
                }.getType());

                // Only null is rejected, so a reply of an empty JSON array still moves on to the
                // house list with type 1.
                if(bean != null){   // 判断是否有卡
                    getHouselist(1);
                }
            }
        }else if (result.getId() == 1001) {
            String string = (String) result.getBean();
            if (!StringUtil.isEmpty(string)) {
                Gson gson = new Gson();
                ArrayList<HouseListBean> bean = gson.fromJson(string, new TypeToken<ArrayList<HouseListBean>>() {
                }.getType());
                if (bean != null) {
                    mIQrOpenDoorView.updateData(bean);
                }
            }
        }else if(result.getId() == 1029){ //获取所有的门禁信息
            String string = (String) result.getBean();
            if (!StringUtil.isEmpty(string)) {
                Log.e("tag", "" + string);
                try {

                    Gson gson = new Gson();
                    ArrayList<DeviceinfoBean> bean = gson.fromJson(string, new TypeToken<ArrayList<DeviceinfoBean>>() {
                    }.getType());

                    // An empty door list stops here with no view update; a non-empty one is shown
                    // before any matching.
                    if(bean != null && bean.size()>0){
                        mIQrOpenDoorView.showDoorCard(bean); // 在这里显示出所有的门禁信息

                        // The view's name and each device name are trimmed before comparing, so
                        // surrounding spaces do not block a match; the first equal name wins and
                        // the loop breaks. An exception anywhere in this branch, including a null
                        // name, is caught and dropped, leaving the codes unchanged and sending no
                        // request.
                        String doorName = mIQrOpenDoorView.getCurrentDoorName().trim();
                        if(!StringUtil.isEmpty(doorName)){ // 找到对应的门

                            for(int i = 0; i < bean.size(); ++i){
                                if(doorName.equals(bean.get(i).getAccessDeviceName().trim())){
                                    community_code = bean.get(i).getCommunityCode();
                                    roomCode = bean.get(i).getRoomCode();
                                    //获取二维码
                                    if(type == 1){
                                        getQrcode();
                                    }else if(type == 2){ // 蓝牙开门码
                                        getBluetoothCode();
                                    }
                                    break;
                                }
                            }

                        }
                    }
                }catch (Exception e){

                }
            }
        }
            // 蓝牙码
        else  if(result.getId() == 1026){
            String string = (String) result.getBean();
            if (!StringUtil.isEmpty(string)) {
                Gson gson = new Gson();
                ArrayList<BleBean> bean = gson.fromJson(string, new TypeToken<ArrayList<BleBean>>() {
                }.getType());
                // The whole parsed list goes to the view without a null or size check.
                mIQrOpenDoorView.executeBleOpendoor(bean);
            }
        }
        else if(result.getId() == 1027){
            String string = (String) result.getBean();
            if (!StringUtil.isEmpty(string)) {
                Gson gson = new Gson();
                ArrayList<QrcodeBean> bean = gson.fromJson(string, new TypeToken<ArrayList<QrcodeBean>>() {
                }.getType());

                // Only the first QR code of the reply is used; an empty list produces no view
                // call.
                if(bean != null && bean.size()>0){
                    mIQrOpenDoorView.createQRcode(bean.get(0));
                }
            }
        }
    }
}
