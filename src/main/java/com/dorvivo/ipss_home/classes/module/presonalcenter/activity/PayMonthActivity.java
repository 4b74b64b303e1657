/*
 * Screen for paying a parking monthly pass: it shows the plate, lot and current expiry of a
 * MyCartBean passed in the intent, lets the user choose 1 to 4 months and a payment channel, and
 * hands the order to IPayMonthPresenter. The month count is typed or picked from a wheel built
 * from minthItems, and a TextWatcher recomputes the cost and new expiry shown on screen. Submit
 * reads those two views back as the order amount and new expiry. The presenter reports back
 * through the IPayMonthView callbacks, ending in a success dialog whose OK button closes the
 * screen.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.dorvivo.ipss_home.classes.genneral.utils.ArithUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.DialogUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IPayMonthView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.MyCartBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.bean.PayMonthBean;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.PayMonthPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IPayMonthPresenter;
import com.velvivia.jx_home.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@Head(R.layout.activity_head)
@Layout(R.layout.activity_parking_month_pay)
public class PayMonthActivity extends BaseActivity implements IPayMonthView{
	@Id(R.id.id_title)
	private TextView tvw_title;
	@Click
	@Id(R.id.id_title_menu)
	private ImageView ivw_left;
	@Click
	@Id(R.id.rl_zfb)
	private RelativeLayout rl_zfb;
	@Id(R.id.iv_check_zfb)
	private ImageView iv_check_zfb;
	@Click
	@Id(R.id.rl_wx)
	private RelativeLayout rl_wx;
	@Id(R.id.iv_check_wx)
	private ImageView iv_check_wx;
	@Click
	@Id(R.id.bt_submit)
	private Button bt_submit;
	private IPayMonthPresenter iPayMonthPresenter;
	@Id(R.id.tv_code)
	private TextView tv_code;
	@Id(R.id.tv_park_lot)
	private TextView tv_park_lot;
	@Click
	@Id(R.id.edt_num)
	private EditText edt_num;
	@Id(R.id.tv_effective_date)
	private TextView tv_effective_date;
	@Id(R.id.tv_effective_date_after)
	private TextView tv_effective_date_after;
	@Id(R.id.tv_cost)
	private TextView tv_cost;
	@Click
	@Id(R.id.ig_show_dialog)
	private ImageView ig_show_dialog;//显示dialog
	@Click
	@Id(R.id.ll_month)
	private LinearLayout ll_month;
	private MyCartBean bean;
	/**
	 * Month counts offered in the picker, as strings starting at "1"; filled in initData and
	 * emptied in onDestroy.
	 */
	private ArrayList<String> minthItems=new ArrayList<>();
	private String type;//alipayApp 支付宝, weixinApp 微信
	private OptionsPickerView pvOptions;
	/**
	 * Holds what DateUtils.getDifferMonth returns for the stored expiry against today; it limits
	 * how many months minthItems offers.
	 */
	private long daySub;
	private String infoId;
	private String cid;
	private String currentymd;
	/**
	 * True when the stored expiry was judged later than today; it picks the start date for both
	 * the new-expiry calculation and goPay.
	 */
	private boolean isBigger;
	/**
	 * Set to the latest created screen in initView; getInstance hands it out, for example so
	 * update() can be called on it.
	 */
	private static PayMonthActivity instance=null;
	private Dialog dialog;
	@Override
	public void initView() {
		instance=this;
		tvw_title.setText("停车月卡缴费");
		type="alipayApp";
		// initData reads bean, which initPresenterComple fills from the intent, so the plate, lot
		// and month options only appear if that has already run.
		initData();
	}
	public static PayMonthActivity getInstance(){
		return instance;
	}
	public void update() {
		// Asks the presenter to reload using the community id; cid stays null when no community
		// info is stored.
		iPayMonthPresenter.updateByInfoById(cid);
	}
	@Override
	public void initPresenterComple() {
		CommunityBean communityBean=loadCommunityInfo();
		if(communityBean!=null){
			cid=communityBean.getId();
		}
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			bean=(MyCartBean) bundle.getSerializable("bean");
			if(bean!=null){
				// infoId comes from the passed card and is given to the presenter constructor
				// below; without a bean it stays null.
				infoId=bean.getInfoId();
			}
		}
		iPayMonthPresenter=new PayMonthPresenter(this,this,infoId);
	}
	private void initData() {
		if(bean!=null){
			tv_code.setText(bean.getNumberPlate());
			tv_park_lot.setText(bean.getParkingName());
			currentymd= DateUtils.getCurrentymd();
			if(!StringUtil.isEmpty(bean.getMonthlyValidity())){
				isBigger=DateUtils.isDateBiggers(bean.getMonthlyValidity(),currentymd);
				if(isBigger){
					tv_effective_date.setText(bean.getMonthlyValidity());
					daySub=DateUtils.getDifferMonth(bean.getMonthlyValidity(),currentymd);
					// Less than one month left allows the full 4 months; otherwise the offer
					// shrinks so the total stays at 4, e.g. daySub 1 gives items 1 to 3 and daySub
					// 3 gives only 1. Larger values add nothing, so tapping the month controls
					// shows a toast instead of the wheel.
					if(daySub<1){
						for (int i=1;i<=4;i++){
							minthItems.add(""+i);
						}
					}else if(daySub>=1 &&daySub<=3){
						for (int i=1;i<=4-daySub;i++){
							minthItems.add(""+i);
						}
					}else if(daySub<3){

					}else if(daySub==3){

					}else{

					}
				}else{
					// An expired pass restarts from today and may buy all 4 months.
					tv_effective_date.setText("已到期");
					for (int i=1;i<=4;i++){
						minthItems.add(""+i);
					}
				}
			}

		}
		edt_num.addTextChangedListener(new MyEditTextChangeListener());
	}
	private void initOptionPicker() {
		pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// options1 is the selected row index, so it maps straight back into minthItems;
				// setting the text fires the TextWatcher that updates cost and expiry.
				String tx = minthItems.get(options1);
				edt_num.setText(tx);
			}
		})
				.setDividerType(WheelView.DividerType.FILL)
				.setTextColorCenter(Color.BLACK)
				.setContentTextSize(22)
				.setSelectOptions(0,1,2)
				.setCyclic(false,false,false)
				.build();
		pvOptions.setPicker(minthItems);
		pvOptions.show();
	}
	@Override
	public void onLick(View view) {
		switch (view.getId()){
			case R.id.rl_zfb:
				pay_select_onClick(view);
				break;
			case R.id.rl_wx:
				pay_select_onClick(view);
				break;
			case R.id.bt_submit:
				// Disabled first to block repeat taps while the order is sent; each error exit
				// goes through showErroeMsg, which enables it again, and initButton also
				// re-enables it.
				bt_submit.setEnabled(false);
				String num=edt_num.getText().toString().trim();
				// The new expiry and amount are read back from the views the TextWatcher filled,
				// so the order matches what the user saw.
				String newexpirydate=tv_effective_date_after.getText().toString().trim();
				String amount=tv_cost.getText().toString().trim();
				if(StringUtil.isEmpty(num)){
					showErroeMsg("请输入缴费月数");
					return;
				}
				if(Double.valueOf(amount)<=0){
					showErroeMsg("月保金额需要大于0");
					return;
				}
				if(bean!=null){
					// A still-valid pass extends from its stored expiry; an expired one starts
					// from today's date.
					if(isBigger){
						iPayMonthPresenter.goPay(bean.getNumberPlate(),type,amount,bean.getMonthlyValidity(),newexpirydate,bean.getParkingId(),num,cid);
					}else{
						iPayMonthPresenter.goPay(bean.getNumberPlate(),type,amount,currentymd,newexpirydate,bean.getParkingId(),num,cid);
					}
				}else{
					bt_submit.setEnabled(true);
					showErroeMsg("数据错误");
				}
				break;
			case R.id.id_title_menu:
				finish();
				break;
			// All three month controls open the same wheel; an empty option list means no more
			// months can be prepaid.
			case R.id.ll_month:
			case R.id.edt_num:
			case R.id.ig_show_dialog:
				if(minthItems!=null && minthItems.size()>0){
					initOptionPicker();
				}else{
					ToastUtil.show(this,"最多支持预缴4个月");
				}
				break;
		}

	}

	private void pay_select_onClick(View view) {
		// Only the two channel rows reach here; each tap marks one check icon, clears the other
		// and sets the channel code later sent to goPay.
		if (view.getId() == R.id.rl_zfb) {
			select_change_img(true, iv_check_zfb);
			select_change_img(false, iv_check_wx);
			type="alipayApp";
		} else {
			if (view.getId() == R.id.rl_wx) {
				select_change_img(true, iv_check_wx);
				select_change_img(false, iv_check_zfb);
				type="weixinApp";
			}
		}
	}

	private void select_change_img(boolean flag, ImageView imageView) {
		if (flag) {
			imageView.setImageResource(R.drawable.ad_pay_ico_sel_no);
		} else {
			imageView.setImageResource(R.drawable.ad_pay_ico_sel_off);
		}

	}

	@Override
	public void showErroeMsg(String err) {
		// Re-enables submit so a rejected or failed order can be tried again.
		bt_submit.setEnabled(true);
		ToastUtil.show(this,err);
	}

	@Override
	public void initButton() {
		bt_submit.setEnabled(true);
	}

	@Override
	public void onRequestStart() {
		AlertDialogUtil.showProgressDlg(this,R.drawable.frame_loading, true, "请稍后...", true);
	}

	@Override
	public void onRequestEnd() {
		AlertDialogUtil.cancelDlg(this);
	}

	@Override
	public void back() {
		finish();
	}
	public class MyEditTextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Runs on every edit, including the setText calls here and in the picker; clearing the
			// field on bad input re-enters with empty text, which blanks the cost and new expiry.
			String num=edt_num.getText().toString().trim();
			if(!StringUtil.isEmpty(num)){
				// Only 1 to 4 months are accepted; anything else is reported and the field
				// cleared.
				if(Integer.valueOf(num)>4){
					showErroeMsg("缴费月数必须小于四个月");
					edt_num.setText("");
					return;
				}else if(Integer.valueOf(num)<=0){
					showErroeMsg("缴费月数必须大于0");
					edt_num.setText("");
					return;
				}
				if(!StringUtil.isEmpty(bean.getAmount())){
					// Cost is the monthly amount times the month count via ArithUtil.mul, e.g.
					// amount 100 and 3 months gives the product 300.
					tv_cost.setText(ArithUtil.mul(Double.valueOf(bean.getAmount()),Double.valueOf(num))+"");
				}else{
					tv_cost.setText("0.00");
				}
				if(!StringUtil.isEmpty(bean.getMonthlyValidity())){
					if(isBigger){
						// The expiry is split as year-month-day. If its day equals
						// DateUtils.getDays for that month, num is passed to addMonth, else num-1;
						// the day of the result is then replaced by its month's getDays value.
						// E.g. with num 2, a month-end expiry passes 2 and a mid-month expiry
						// passes 1.
						if(bean.getMonthlyValidity().indexOf("-")!=-1){
							String value[]=bean.getMonthlyValidity().split("-");
							int days = DateUtils.getDays(Integer.valueOf(value[0]), Integer.valueOf(value[1]));
							String tem=bean.getMonthlyValidity();
							if(days==Integer.valueOf(value[2])){
								tem = DateUtils.addMonth(bean.getMonthlyValidity(),Integer.valueOf(num));
							}else{ 
								tem = DateUtils.addMonth(bean.getMonthlyValidity(),Integer.valueOf(num)-1);
							}
							String dayAfter[]=tem.split("-");
							int days2 = DateUtils.getDays(Integer.valueOf(dayAfter[0]), Integer.valueOf(dayAfter[1]));
							tv_effective_date_after.setText(dayAfter[0]+"-"+dayAfter[1]+"-"+days2);
						}
					}else{
						// An expired pass uses the same rule, starting from today's date.
						String value[]=currentymd.split("-");
						int days = DateUtils.getDays(Integer.valueOf(value[0]), Integer.valueOf(value[1]));
						String tem=currentymd;
						if(days==Integer.valueOf(value[2])){
							tem = DateUtils.addMonth(currentymd,Integer.valueOf(num));
						}else{
							tem = DateUtils.addMonth(currentymd,Integer.valueOf(num)-1);
						}
						String dayAfter[]=tem.split("-");
						int days2 = DateUtils.getDays(Integer.valueOf(dayAfter[0]), Integer.valueOf(dayAfter[1]));
						tv_effective_date_after.setText(dayAfter[0]+"-"+dayAfter[1]+"-"+days2);
					}
				}
			}else{
				// Empty input clears the derived cost and expiry.
				tv_cost.setText("");
				tv_effective_date_after.setText("");
				if(!StringUtil.isEmpty(bean.getAmount())){
				}
			}
		}
	}
	@Override
	public void initData(PayMonthBean bean) {
		// The rent sent by the server replaces the shown cost, formatted by ArithUtil.formate2;
		// entering a month count overwrites it again.
		if(bean!=null && !StringUtil.isEmpty(bean.getMonthlyrent())){
			tv_cost.setText(ArithUtil.formate2(Double.valueOf(bean.getMonthlyrent()))) ;
		}
	}
	@Override
	public void showTipDialog(String str) {
		// Built once and reused; OkClickListener cancels and nulls it, then closes the screen.
		if(dialog==null){
			dialog=DialogUtil.showForceUpdateCustomDialog(this,"支付成功",str,"确定",OkClickListener);
		}
		showDialog(dialog);
	}
	private Handler mOffHandler;
	/**
	 * Builds a dialog that cannot be dismissed by back or outside taps, at 80% of screen width,
	 * whose button stays hidden until the countdown ends. It also creates mOffHandler, which
	 * countTime posts to, so this must run before countTime. A message with what above 0 shows
	 * that number in tv_time; 0 reveals the button and stops mOffTime.
	 */
	public Dialog showForceUpdateCustomDialogs(Context context, String title, String messsage, String leftButtonTitleName, View.OnClickListener pCancelClickListener) {
		View layout = LayoutInflater.from(context).inflate(R.layout.public_confirm_dialog, null);
		final Dialog dialog = new Dialog(context, R.style.user_define_dialog);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(layout, layoutParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView prompt_tv = dialog.findViewById(R.id.prompt_tv);
		final TextView tv_time = dialog.findViewById(R.id.tv_time);
		prompt_tv.setText(title);
		prompt_tv.setVisibility(View.VISIBLE);
		TextView message_tv = dialog.findViewById(R.id.message_tv);
		message_tv.setText(messsage);
		final TextView cancel_tv = dialog.findViewById(R.id.cancel_tv);
		cancel_tv.setText(leftButtonTitleName);
		cancel_tv.setVisibility(View.GONE);
		cancel_tv.setOnClickListener(pCancelClickListener);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
		dialogWindow.setAttributes(p);
		mOffHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what > 0) {
					tv_time.setText(msg.what+"");
				} else {
					cancel_tv.setVisibility(View.VISIBLE);
					mOffTime.cancel();
				}
				super.handleMessage(msg);
			}
		};
		return dialog;
	}
	@Override
	public void showDialog(Dialog dialog){
		// Guarded so a dialog already on screen is not shown again.
		if(dialog!=null && !dialog.isShowing()){
			dialog.show();
		}
	}

	View.OnClickListener OkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
				dialog = null;
			}
			finish();
		}
	};
	private Timer mOffTime;
	public void countTime(){
		// Daemon timer: first tick after one second, then every second, sending 4, 3, 2, 1, then 0
		// on the fifth tick, and 0 again on any later tick before the handler cancels it.
		mOffTime = new Timer(true);
		TimerTask tt = new TimerTask() {
			int countTime = 5;

			@Override
			public void run() {
				if (countTime > 0) {
					--countTime;
				}
				Message msg = new Message();
				msg.what = countTime;
				mOffHandler.sendMessage(msg);
			}
		};
		mOffTime.schedule(tt,1000, 1000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		minthItems.clear();
	}
}
