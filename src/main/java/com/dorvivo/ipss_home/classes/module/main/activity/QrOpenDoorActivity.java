/*
 * Drives a door-opening screen that switches between a QR code view and a Bluetooth unlock.
 * Start-up loads the community, asks the presenter for the user's door cards, starts a Bluetooth
 * scan through UnlockHelper and shows the QR view. showDoorCard and updateData then settle on a
 * building, and getPlanSystemInfo is called with the current building whenever the building or the
 * mode changes. createQRcode and executeBleOpendoor are the callbacks that receive a door code.
 * The first renders it as an image on a worker thread and hands it to mHandler; the second
 * animates and sends the unlock code, and UnlockHelper answers in onUnlockResult. With no door
 * cards the screen sends the user to MyHouseActivity and closes.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbefen.opendoor.UnLockCallBack;
import com.welbefen.opendoor.UnlockHelper;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.PermissionManager;
import com.dorvivo.ipss_home.classes.genneral.utils.QrcodeUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.Untility;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IQrOpenDoorView;
import com.dorvivo.ipss_home.classes.module.main.bean.BleBean;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.DeviceinfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.QrcodeBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.QrOpenDoorPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.MyHouseActivity;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.HouseListBean;
import com.dorvivo.ipss_home.config.Constants;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 智能门禁
 */
@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_open_door)
public class QrOpenDoorActivity extends BaseActivity implements UnLockCallBack ,IQrOpenDoorView ,AnimationListener, EasyPermissions.PermissionCallbacks{

    /**
     * title
     */
    @Id(R.id.id_title)
    private TextView tvw_title;
    @Id(R.id.id_head_bg)
    private LinearLayout id_head_bg;
    @Id(R.id.view_line)
    private View view_line;
    /**
     * 返回
     */
    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;
    @Id(R.id.ll_qrcode)
    RelativeLayout ll_qrcode;
    @Id(R.id.open_door)
    TextView open_door_btn;
    @Click
    @Id(R.id.rl_select)
    private RelativeLayout rl_select;

    // 开门方式
    private int type = 2;
    /**图片**/
    @Id(R.id.iv_ble)
    GifImageView iv_ble;
    @Id(R.id.tv_opendoor_type)
    TextView tv_opendoor_type;
    @Id(R.id.tv_house_name)
    @Click
    private TextView tv_house_name;
    @Id(R.id.tv_refresh)
    @Click
    TextView tv_refresh;
    /**
     * Created and started in initBle, reports to onUnlockResult, and is released and nulled in
     * onDestroy.
     */
    UnlockHelper unlockHelper;
    QrOpenDoorPresenter qrOpenDoorPresenter;
    // 门禁
    OptionsPickerView pvOptions;
    /**
     * The first entry of the last list given to executeBleOpendoor, kept so the success branch of
     * onUnlockResult can record and timestamp it.
     */
    BleBean bleBean;
    @Id(R.id.iv_code)
    ImageView iv_code;
    // 门禁详情
    private String buildingId;
    private String communityId;
    private CommunityBean communityBean;
    /**二维码**/
    private String filePath;
    /**
     * Written on the QR worker thread; only a true result posts the message that loads filePath
     * into iv_code.
     */
    boolean success = false;
    /**
     * Replaced by reference in showDoorCard and read by the door picker, which indexes it
     * directly.
     */
    ArrayList<DeviceinfoBean> deviceinfoBeans = new ArrayList<>();
    /**
     * Set in executeBleOpendoor; onAnimationCompleted uses it without a null check, so it relies
     * on the listener being added only there.
     */
    private GifDrawable mGifDrawable;


    @Override
    public void initPresenterComple() {
        // Without community info the id falls back to the literal text "communityId", so the field
        // is not null after this method.
        communityBean = loadCommunityInfo();
        if(communityBean!=null){
            communityId = communityBean.getId();
        }else{
            communityId = "communityId";
        }
        // Door cards are requested first; showDoorCard or updateData then choose the building.
        qrOpenDoorPresenter = new QrOpenDoorPresenter(this,this);
        qrOpenDoorPresenter.myDoorCardList();
    }

    @Override
    public void initView() {

        tvw_title.setText("智能门禁");
        tvw_title.setTextColor(getResources().getColor(com.welbefen.called.R.color.white));
        id_head_bg.setBackgroundResource(R.color.system_statebar_color_bg);
        ivw_left.setImageResource(R.drawable.back_white);
        view_line.setVisibility(View.GONE);

        /**
         * 蓝牙
         */
        // 初始化蓝牙
        initBle();
       // Because type starts at 2, this first toggle shows the QR view and passes type 1 to the
       // presenter. It dereferences qrOpenDoorPresenter, so initPresenterComple must have run
       // first. buildingId may still be null here unless showDoorCard has already run.
       showOpenDoorStyle();

        // This check runs after scanning has started; finishing here still reaches onDestroy,
        // which releases the helper.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            ToastUtil.show(QrOpenDoorActivity.this,"蓝牙版本过低");
            finish();
            return;
        }

        // Runtime permission requests exist only from API 23, so older versions skip the check.
        if (Build.VERSION.SDK_INT >= 23) {
            this.checkPermission();
        }

    }

    public void initBle(){
        unlockHelper = new UnlockHelper(QrOpenDoorActivity.this);
        unlockHelper.setOnUnlockListener(this);
        unlockHelper.init();
        unlockHelper.startBleScan();
    }


    @Override
    public void onLick(View v) {
        switch (v.getId())
        {
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.tv_house_name:
                // The picker indexes deviceinfoBeans directly, so an empty list gets a toast
                // instead.
                if(deviceinfoBeans!=null && deviceinfoBeans.size()>0){
                    initOptionPicker();
                }else{
                    showErroeMsg("暂无数据");
                }
                break;
            case R.id.tv_refresh:
                // Fetches again for the current building and mode; buildingId may be null if no
                // door card has been chosen yet.
                qrOpenDoorPresenter.getPlanSystemInfo(buildingId);
                break;
            case R.id.rl_select:
                //切换蓝牙和二维码显示界面
                showOpenDoorStyle();
                break;
            case R.id.tv_add_card:
                // 跳转到添加门禁
                getToActivity(MyHouseActivity.class,null);
                break;
            default:
                break;
        }
    }

    /*发送错误信息*/
    public void showErroeMsg(String err){
        ToastUtil.show(QrOpenDoorActivity.this,err);

    }


    // 创建二维码
    public void createQR(String QRCode){
        // Image generation and the file write run off the main thread; views may only be touched
        // on the main thread, so the result goes back through mHandler.
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                String qrcodeString = QRCode;
                // A timestamped name gives each call its own 800 by 800 image file, named qr_ plus
                // the current milliseconds plus .jpg under the app root path.
                filePath = Untility.getRootPath(QrOpenDoorActivity.this) + "qr_"+ System.currentTimeMillis() + ".jpg";
                success = QrcodeUtil.createQRImage(qrcodeString, 800, 800, null,
                        filePath);
                if(success){
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        thread.start();
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity;
     * message 0 is the only one handled and decodes the newly written file into iv_code.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            int what = msg.what;
            if(what == 0){
                iv_code.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }
        }
    };

    @Override
    public void onAnimationCompleted(int loopNumber) {
            // Stops the animation started in executeBleOpendoor and puts the static image back
            // from the resource.
            mGifDrawable.stop();
            iv_ble.setImageResource(R.drawable.bluetooth);

    }

    // 展示蓝牙开门还是二维码开门
    public void showOpenDoorStyle(){
        // Each call flips type and sets the label, visibility and button text for the new mode,
        // then passes the new type to the presenter before fetching for buildingId.
        if(type == 1){
            tv_opendoor_type.setText("蓝牙开门");
            type = 2;
            ll_qrcode.setVisibility(View.GONE);
            iv_ble.setVisibility(View.VISIBLE);
            open_door_btn.setText("二维码开门");
            iv_ble.setAlpha(130);
            qrOpenDoorPresenter.setType(type);
            qrOpenDoorPresenter.getPlanSystemInfo(buildingId);
        }else if(type == 2){
            tv_opendoor_type.setText("二维码开门");
            type = 1;
            ll_qrcode.setVisibility(View.VISIBLE);
            iv_ble.setVisibility(View.GONE);
            open_door_btn.setText("蓝牙开门");
            qrOpenDoorPresenter.setType(type);
            qrOpenDoorPresenter.getPlanSystemInfo(buildingId);
        }
    }

    // 真蓝牙开门
    @Override
    public void executeBleOpendoor(ArrayList<BleBean> bleList) {
        // Only the first entry is used; an empty or null list leaves the screen as it is.
        if(bleList!=null&&bleList.size()>0){
            try {
                bleBean = bleList.get(0);
                mGifDrawable  = new GifDrawable(getResources(),R.drawable.bluetooth);
                iv_ble.setImageDrawable(mGifDrawable);
                mGifDrawable.setLoopCount(5);
                mGifDrawable.addAnimationListener(this);
                mGifDrawable.start();
                // The code is sent only after the animation is set up; any exception in this block
                // is caught and ignored, leaving the view as it was.
                unlockCode(bleList.get(0).getBluetooth_code());
            }catch (Exception e){}
        }
    }

    //蓝牙开锁
    private void unlockCode(String codeString) {
        // An empty code sends nothing to the helper.
        if(codeString.length()>0){
            unlockHelper.unLock(new String[] {codeString});
        }
    }
    /**
     * Each known result code shows its own message, and only 1 counts as success; codes without a
     * case, such as 4 or 5, do nothing.
     */
    @Override
    public void onUnlockResult(int result) {
        String find_ble_error = "未找到指定门禁蓝牙";
        String disconnect_ble_error = "蓝牙连接已断开";
        String send_time_out = "数据发送超时";
        String ble_code_dated = "蓝牙开锁码过期";
        String code_error = "开锁码错误";
        String no_door = "无开码锁";
        String open_ble_success = "蓝牙开门成功";
        switch (result)
        {
            case 8:
                ToastUtil.show(QrOpenDoorActivity.this,find_ble_error);
                break;
            case 7:
                ToastUtil.show(QrOpenDoorActivity.this,disconnect_ble_error);
                break;
            case 2:
                ToastUtil.show(QrOpenDoorActivity.this,ble_code_dated);
                break;
            case 0:
                ToastUtil.show(QrOpenDoorActivity.this,code_error);
                break;
            case 3:
                ToastUtil.show(QrOpenDoorActivity.this,no_door);
                break;
            case 1:
                // A local lookup that shadows the field; the open is recorded only when community
                // info exists, while the timestamp, animation stop, toast and finish happen either
                // way.
                CommunityBean communityBean = loadCommunityInfo();
                if(communityBean!=null){
                    // 记录蓝牙开门
                  qrOpenDoorPresenter.recordBleOpenDoor(bleBean,communityBean.getId());
                }

                if(bleBean!=null){
                    bleBean.setOpen_time(DateUtils.getCurrentDateDetailTime(System.currentTimeMillis()));
                }
                if(mGifDrawable!=null){
                    mGifDrawable.stop();
                    iv_ble.setImageResource(R.drawable.bluetooth);
                }
                ToastUtil.show(QrOpenDoorActivity.this,open_ble_success);
                finish();
                break;
            case 6:
                ToastUtil.show(QrOpenDoorActivity.this,send_time_out);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Released before super.onDestroy and nulled, so a second call does nothing.
        if (unlockHelper != null) {
            unlockHelper.release();
            unlockHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void createQRcode(QrcodeBean qrcodeBean) {
        // An empty door code leaves the current QR image in place.
        if(!StringUtil.isEmpty(qrcodeBean.getDoor_code())){
            this.createQR(qrcodeBean.getDoor_code());
        }
    }

    //检查写入权限
    private void checkPermission() {
        // Request code 110 identifies this request when EasyPermissions reports back.
        boolean r = PermissionManager.checkPermission(this, Constants.PERMS_WRITE);
        if (!r) {
            PermissionManager.requestPermission(this, "为了正常使用，请允许相关权限!", 110, Constants.PERMS_WRITE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * @param door_list  门禁列表，未保存楼栋时取第一个门禁的楼栋
     */
    @Override
    public void updateData(ArrayList<HouseListBean> door_list){
        // With cards and community info, the building comes from the saved id or else from the
        // first card. The local buildingId shadows the field, so the field is left unchanged and
        // the id is stored on communityBean instead. Without community info nothing happens.
        if(door_list!=null && door_list.size()>0){
            communityBean = loadCommunityInfo();
            if(communityBean!=null){
                String buildingId = loadBuidlingId();
                if(StringUtil.isEmpty(buildingId)){
                    buildingId = door_list.get(0).getBuildingId();
                }
                communityBean.setBuildingId(buildingId);
                qrOpenDoorPresenter.getPlanSystemInfo(buildingId);
            }
        }else{
            // No cards: the user is sent to MyHouseActivity with type "1" and this screen closes.
            showErroeMsg("请先开通门禁");
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            getToActivity(MyHouseActivity.class,bundle);
            finish();
        }
    }

    private void initOptionPicker() {

        // Choosing an entry updates the label and the buildingId field and fetches again for that
        // building.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = deviceinfoBeans.get(options1).getPickerViewText();
                tv_house_name.setText(tx);
                buildingId = deviceinfoBeans.get(options1).getBuildingId();
                qrOpenDoorPresenter.getPlanSystemInfo(buildingId);
            }
        })
                .setTitleText("请选择门禁")
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
          pvOptions.setPicker(deviceinfoBeans);
          pvOptions.show();

    }


    // 显示门禁信息
    @Override
    public void showDoorCard(ArrayList<DeviceinfoBean> deviceinfoBeanList) {
        // The list is kept by reference; the first card becomes the default only while the name
        // view is empty, so a later refresh does not override a door the user picked.
        if(deviceinfoBeanList!=null && deviceinfoBeanList.size()>0){
            deviceinfoBeans = deviceinfoBeanList;
            // 填写默认门禁
            if(StringUtil.isEmpty(tv_house_name.getText().toString().trim())){
                tv_house_name.setText(deviceinfoBeanList.get(0).getPickerViewText());
                buildingId = deviceinfoBeanList.get(0).getBuildingId();
            }
        }else{
            showErroeMsg("请先开通门禁");
            Bundle bundle = new Bundle();
            bundle.putString("type","1");
            getToActivity(MyHouseActivity.class,bundle);
            finish();
        }
    }

    // 获取点击门禁名称
    @Override
    public String getCurrentDoorName() {

        // Returns the trimmed label, or an empty string if no door has been chosen.
        return tv_house_name.getText().toString().trim();
    }


}
