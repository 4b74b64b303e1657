/*
 * Collects a room, a charge item, an amount and a payment channel, then passes them to the
 * presenter as a prepayment order. On start it reads the community id and asks the presenter for
 * rooms. updateData then picks the first room and requests that room's items, and initItem picks
 * the first item. Choosing a room in the wheel picker clears itemId and requests that room's items
 * again, so an item from a previously chosen room is not kept. The submit button is disabled on
 * tap and turned back on only by showErrmsg or initButton, so it stays disabled until one of them
 * runs.
 */
package com.dorvivo.ipss_home.classes.module.main.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.MyWatcher;
import com.dorvivo.ipss_home.classes.module.main.activity.iView.IPrePropertyPayment;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseBean;
import com.dorvivo.ipss_home.classes.module.main.bean.HouseInfoBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ItemBean;
import com.dorvivo.ipss_home.classes.module.main.presenter.PrePropertyPaymentPresenter;
import com.dorvivo.ipss_home.classes.module.main.presenter.ipresenter.IPrePropertyPaymentPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预缴物业费
 */
@Head(value = R.layout.activity_head)
@Layout(R.layout.activity_pre_property_payment)
public class PrePropertyPaymentActivity extends BaseActivity implements IPrePropertyPayment {
    @Id(R.id.id_title)
    private TextView tvw_title;

    //当前选中支付方式.默认alipayApp=支付宝app支付;weixinApp=微信app支付
    private String type = "alipayApp";
    @Id(R.id.iv_check_zfb)
    private ImageView iv_check_zfb;
    @Id(R.id.iv_check_wx)
    private ImageView iv_check_wx;
    @Id(R.id.tvw_house)
    private TextView tvw_house;
    @Id(R.id.tvw_item)
    private TextView tvw_item;
    @Id(R.id.tvw_type_name)
    private TextView tvw_type_name;
    @Id(R.id.edt_amount)
    private EditText edt_amount;
    @Click
    @Id(R.id.btn_commit)
    private Button btn_commit;

    //当前社区id
    private String communityId;

    @Click
    @Id(R.id.rl_zfb)
    private RelativeLayout rl_zfb;
    @Click
    @Id(R.id.rl_wx)
    private RelativeLayout rl_wx;
    @Click
    @Id(R.id.llt_house)
    private LinearLayout llt_house;
    @Click
    @Id(R.id.llt_item)
    private LinearLayout llt_item;

    /**
     * Built anew each time initOptionPicker runs, so the wheel always shows the current contents
     * of the matching list.
     */
    private OptionsPickerView pvOptions;
    //房间选择对象
    private ArrayList<HouseBean> options1Items = new ArrayList<>();
    //付费项目对象
    private ArrayList<ItemBean> options2Items = new ArrayList<>();

    //当前选择的房间id
    private String houseId;
    //当前选择的项目id
    private String itemId;

    /**
     * Created in initPresenterComple; initData uses it at once, so that method must run before
     * initView.
     */
    private IPrePropertyPaymentPresenter mPresenter;

    @Click
    @Id(R.id.id_title_menu)
    private ImageView ivw_left;

    private static final int REQUEST_CODE = 1001;
    private static final int RESULT_CODE = 1002;

    @Override
    public void initPresenterComple() {
        //初始化逻辑处理类
        mPresenter = new PrePropertyPaymentPresenter(this,this);

    }

    @Override
    public void initView() {
        tvw_title.setText("预缴物业费");

        initData();
    }

    //初始化数据
    private void initData(){
        //获取当前登录社区信息
        CommunityBean communityBean = loadCommunityInfo();
        // Without saved community info communityId stays null and is still passed to
        // loadHouseData.
        if(communityBean != null){
            this.communityId = communityBean.getId();
        }
        //限制价格输入框保留2位小数
        edt_amount.addTextChangedListener(new MyWatcher(5,2));

        //加载房间信息
        mPresenter.loadHouseData(communityId);

    }

    @Override
    public void onLick(View view) {
        switch (view.getId()){
            case R.id.id_title_menu:
                finish();
                break;
            case R.id.rl_zfb://支付宝
                this.pay_select_onClick(view);
                break;
            case R.id.rl_wx://微信
                this.pay_select_onClick(view);
                break;
            case R.id.llt_house://房间信息
                // The picker indexes the list directly, so an empty list is caught here with a
                // toast instead of opening an empty wheel.
                if(options1Items != null && options1Items.size() > 0){
                    initOptionPicker(1);
                }else{
                    this.showErrmsg("暂无数据");
                }
                break;
            case R.id.llt_item://项目信息
                if(options2Items != null && options2Items.size() > 0){
                    initOptionPicker(2);
                }else{
                    this.showErrmsg("暂无数据");
                }
                break;
            case R.id.btn_commit://预缴提交
                // Disabled before validation to block repeat taps; each failed check in
                // btn_commit_onClick goes through showErrmsg, which enables it again.
                btn_commit.setEnabled(false);
                btn_commit_onClick();
                break;

            default:
                break;
        }
    }

    //选择支付方式
    private void pay_select_onClick(View v) {
        // Both rows route here; the tapped row gets the selected icon and the other row the
        // unselected one, so one channel is marked at a time.
        if (v.getId() == R.id.rl_zfb) {
            this.select_change_img(true, iv_check_zfb);
            this.select_change_img(false, iv_check_wx);
            type = "alipayApp";
        } else if (v.getId() == R.id.rl_wx) {
            this.select_change_img(true, iv_check_wx);
            this.select_change_img(false, iv_check_zfb);
            type = "weixinApp";
        }
    }

    //修改选项信息
    private void select_change_img(boolean type, ImageView imageView) {
        // true sets the icon used for the chosen channel, false the icon for the channel not
        // chosen.
        if (type) {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_no);
        } else {
            imageView.setImageResource(R.drawable.ad_pay_ico_sel_off);
        }
    }

    /**
     * 列表点击选择器
     */
    private void initOptionPicker(final int n) {
        //隐藏输入键盘
        hintKeyboard();

        // The listener reads only options1, because each picker is fed a single flat list; n
        // decides whether that index refers to rooms or to items.
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (n == 1) {
                    String tx = options1Items.get(options1).getPickerViewText();
                    tvw_house.setText(tx);
                    //记录选中房间id
                    houseId = options1Items.get(options1).getId();
                    //重新加载项目集合
                    itemId = "";
                    mPresenter.loadItem(options1Items.get(options1).getId());

                } else if (n == 2) {
                    String tx = options2Items.get(options1).getPickerViewText();
                    tvw_item.setText(tx);
                    //记录选中项目id
                    itemId = options2Items.get(options1).getId();
                }

            }
        })
                .setDividerType(WheelView.DividerType.FILL)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(22)
                .setSelectOptions(0, 1, 2)
                .setCyclic(false, false, false)
                .build();
        // The same builder serves both lists; only the collection handed to setPicker differs.
        if (n == 1) {
            pvOptions.setPicker(options1Items);
        } else if (n == 2) {
            pvOptions.setPicker(options2Items);
        }
        pvOptions.show();

    }

    //提交预缴信息
    private void btn_commit_onClick() {
        String amount = edt_amount.getText().toString().trim();
        // Checks run in a fixed order (room, item, amount, channel) and stop at the first failure,
        // so one message shows per tap.
        if(StringUtil.isEmpty(houseId)){
            this.showErrmsg("请选择房间");
            return;
        }
        if(StringUtil.isEmpty(itemId)){
            this.showErrmsg("请选择收费项目");
            return;
        }
        if(StringUtil.isEmpty(amount)){
            this.showErrmsg("输入预缴金额");
            return;
        }
        if(StringUtil.isEmpty(type)){
            this.showErrmsg("请选择支持方式");
            return;
        }

        //提交
        mPresenter.commitOrder(type,amount,houseId,itemId);
    }

    //初始化信息
    @Override
    public void updateData(List<HouseInfoBean> house_list) {
        // A null or empty answer keeps the previous rooms and selection untouched.
        if(house_list !=null && house_list.size() >0){
            //房间信息
            options1Items.clear();

            for(HouseInfoBean houseInfoBean : house_list){
                // The label joins community, building and room names with no separator, e.g.
                // "Garden" + "3" + "101" gives "Garden3101".
                String houseName = houseInfoBean.getCommunity().getName()+houseInfoBean.getBuilding().getName()+houseInfoBean.getHouse().getName();
                String houseId = houseInfoBean.getHouse().getId();
                HouseBean houseBean = new HouseBean();
                houseBean.setHouseName(houseName);
                houseBean.setId(houseId);
                //添加数据
                options1Items.add(houseBean);
            }
            // The first room becomes the default selection and its items are requested at once,
            // the same step the room picker performs on a choice.
            tvw_house.setText(options1Items.get(0).getHouseName());
            //设置默认选中id
            houseId = options1Items.get(0).getId();
            //加载房间对应项目
            mPresenter.loadItem(options1Items.get(0).getId());
        }
    }

    @Override
    public void initItem(List<ItemBean> list) {
        // The list is cleared first and a null list adds nothing; an empty list
        // leaves itemId as it was.
        options2Items.clear();
        if(list != null){
            options2Items.addAll(list);
        }


        // The first entry becomes the default, so the item label and itemId are refreshed
        // together.
        if(list != null && list.size() > 0){
            //加载数据
            tvw_item.setText(list.get(0).getName());
            //设置id
            itemId = options2Items.get(0).getId();
        }

    }

    @Override
    public void onRequestStart() {
        // Shows a loading dialog while a request runs; onRequestEnd closes it.
        AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true, "请稍后...", true);
    }

    @Override
    public void onRequestEnd() {
        AlertDialogUtil.cancelDlg(this);

    }

    @Override
    public void showErrmsg(String err) {
        // Enables submit again as well as showing the toast, because validation failures report
        // through here and must release the button disabled in onLick.
        btn_commit.setEnabled(true);
        ToastUtil.show(PrePropertyPaymentActivity.this, err);
    }

    @Override
    public void initButton() {
        // Enables the submit button again without showing any message.
        btn_commit.setEnabled(true);
    }
}
