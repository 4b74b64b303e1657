/*
 * Shows the outcome of one house authentication application and lets the user act on it.
 * initPresenterComple reads applyId from the extras and the current community from
 * loadCommunityInfo, then asks the presenter for the latest application; the presenter answers
 * through the view callbacks initData and initPhone. init() builds the card views, and initData
 * restyles them for the approval status. The fields validateBean, phone, cid and cName are shared
 * between these callbacks and the two click listeners, which read them at click time to decide
 * between calling service and opening SelectBuildingActivity. Switching community via id_over
 * clears validateBean and rebuilds the card.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Head;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.CallPhoneManage;
import com.dorvivo.ipss_home.classes.genneral.utils.PicassoHelper;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.view.CircleImageView;
import com.dorvivo.ipss_home.classes.module.main.activity.SelectBuildingActivity;
import com.dorvivo.ipss_home.classes.module.main.activity.SwitchCommunityActivity;
import com.dorvivo.ipss_home.classes.module.main.bean.CommunityBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidateBean;
import com.dorvivo.ipss_home.classes.module.main.bean.ValidatePersonInfo;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IValidateDetailView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ValidateDetailPresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IValidateDetailPresenter;
import com.velvivia.jx_home.R;

import java.lang.reflect.Type;

/**
 *
 * 我的认证相关ACTIVITY
 */
@Head(R.layout.activity_head)
@Layout(R.layout.activity_validate_detail)
public class ValidateDetailActivity extends BaseActivity implements IValidateDetailView{

	@Id(R.id.id_title)
	private TextView tvw_title;
	@Click
	@Id(R.id.id_title_menu)
	private ImageView ivw_left;
	@Click
	@Id(R.id.id_over)
	private TextView id_over;
	@Id(R.id.ll_current_content)
	private LinearLayout ll_current_content;
	/**
	 * Card views are filled in by init(), so they are null until it runs; initData dereferences
	 * them and relies on init() having run first.
	 */
	private TextView tv_community_name,tv_house_name,tv_nickname,tv_desc,tv_type,tv_submit;
	private RelativeLayout rl_pass;
	private ImageView iv_status,iv_user_type,iv_img;
	private View view_top;
	private CircleImageView circle_img;
	private IValidateDetailPresenter iValidateDetailPresenter;
	/**
	 * phone is the service number set by initPhone; it stays null until that callback arrives, and
	 * both call buttons show a toast while it is empty.
	 */
	private String  applyId,phone,type,cid,cName;
	private LinearLayout ll_contact;
	/**
	 * validateBean is null before data arrives and after a community switch; the submit button
	 * uses null to mean "add a house in the current community".
	 */
	private ValidateBean validateBean;
	private CommunityBean communityBean;
	private ValidatePersonInfo personInfo;

	@Override
	public void initView() {
		tvw_title.setText("认证详情");
		id_over.setVisibility(View.VISIBLE);
		id_over.setText("切换小区");
		// The stored JSON is parsed into a ValidatePersonInfo for the avatar and nickname; when
		// nothing is stored, personInfo stays null and init() leaves those views at their layout
		// defaults.
		String str =  SharedPrefrenceUtil.getInfo(MApplication.sharedPreferences, "validateCommunityString");
		if(!StringUtil.isEmpty(str)){
			Type type = new TypeToken<ValidatePersonInfo>() {
			}.getType();
			personInfo = new Gson().fromJson(str,type);
		}
		init();

	}

	@Override
	public void initPresenterComple() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			applyId=bundle.getString("applyId");
		}
		communityBean=loadCommunityInfo();
		if(communityBean!=null){
			cid=communityBean.getId();
			cName=communityBean.getName();
		}
		iValidateDetailPresenter = new ValidateDetailPresenter(this);
		iValidateDetailPresenter.getHouseLastApplyById(applyId);

	}
	
	/**
	 * 初始化
	 */
	private   void  init(){
		// Removing old children first lets init() be called again after a community switch without
		// stacking a second card.
		ll_current_content.removeAllViews();
		View convertView= LayoutInflater.from(this).inflate(R.layout.activity_current_house,null);
		tv_community_name=(TextView)convertView.findViewById(R.id.tv_community_name);
		tv_house_name=(TextView)convertView.findViewById(R.id.tv_house_name);
		rl_pass=(RelativeLayout)convertView.findViewById(R.id.rl_pass);
		view_top=convertView.findViewById(R.id.view_top);
		iv_status=(ImageView)convertView.findViewById(R.id.iv_status);
		iv_user_type=(ImageView)convertView.findViewById(R.id.iv_user_type);
		iv_img=(ImageView)convertView.findViewById(R.id.iv_img);
		circle_img=(CircleImageView)convertView.findViewById(R.id.circle_img);	
		// circle_img_pass is only a local, so it gets the avatar here but initData never changes
		// its visibility.
		CircleImageView circle_img_pass=(CircleImageView)convertView.findViewById(R.id.circle_img_pass);
		tv_nickname=(TextView)convertView.findViewById(R.id.tv_nickname);
		tv_type=(TextView)convertView.findViewById(R.id.tv_type);
		tv_desc=(TextView)convertView.findViewById(R.id.tv_desc);
		tv_submit=(TextView)convertView.findViewById(R.id.tv_submit);
		ll_contact=(LinearLayout)convertView.findViewById(R.id.ll_contact);
		// Shows whatever cName holds when init() runs; initData later overwrites it with the
		// application's own community name.
		tv_community_name.setText(cName);
		if(personInfo!=null) {
			PicassoHelper.load(this, PicassoHelper.imgPath(personInfo.getUserPic()), circle_img, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
			PicassoHelper.load(this, PicassoHelper.imgPath(personInfo.getUserPic()), circle_img_pass, R.drawable.comm_ico_head, R.drawable.comm_ico_head);
			if(personInfo.getNameJson()!=null) {
				tv_nickname.setText(personInfo.getNameJson().getName());
			}
		}
		ll_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the number received through initPhone; if that has not arrived yet, or was
				// empty, only the toast is shown.
				if(!StringUtil.isEmpty(phone)){
					CallPhoneManage.getInstance().requestSinglePression(ValidateDetailActivity.this, phone);
				}else{
					showMession("暂无号码");
				}
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no application loaded, the building picker opens for the community chosen
				// on this screen (cid and cName).
				if(validateBean==null){
						Bundle bundle = new Bundle();
						bundle.putSerializable("cid",cid);
						bundle.putSerializable("cname",cName);
						getToActivity(SelectBuildingActivity.class,bundle);
				}else{
					// Status 0 (waiting for review) turns the button into "contact service"; every
					// other status opens the building picker for the application's own community
					// rather than the current one.
					if(validateBean.getApproveStatus()==0){
							if (!StringUtil.isEmpty(phone)) {
								CallPhoneManage.getInstance().requestSinglePression(ValidateDetailActivity.this, phone);
							} else {
								showMession("暂无号码");
							}
					}else{
						Bundle bundle = new Bundle();
						bundle.putSerializable("cid",validateBean.getCommunityId());
						bundle.putSerializable("cname",validateBean.getCommunityName());
						getToActivity(SelectBuildingActivity.class,bundle);
					}
				}
			}
		});
		ll_current_content.addView(convertView);



	}
	@Override
	public   void  initData(ValidateBean bean){
		validateBean=bean;
		// Visibility is reset to a baseline on every call so that views shown for one status do
		// not remain visible when a different status is drawn.
		tv_nickname.setVisibility(View.VISIBLE);
		ll_contact.setVisibility(View.GONE);
		tv_type.setVisibility(View.GONE);
		rl_pass.setVisibility(View.GONE);
		circle_img.setVisibility(View.VISIBLE);
		iv_img.setVisibility(View.GONE);
		iv_status.setVisibility(View.VISIBLE);
		if(bean!=null){
			tv_community_name.setText(bean.getCommunityName());
			// Building and house names are joined with no separator.
			tv_house_name.setText(bean.getBuildingName()+bean.getHouseName());
			if(bean.getApproveStatus()==0){//待审核
				// Requests the service phone asynchronously; the result lands in the phone field
				// through initPhone.
				iValidateDetailPresenter.getPhone(bean.getCommunityId());
				circle_img.setVisibility(View.GONE);
				iv_img.setVisibility(View.VISIBLE);
				iv_img.setImageResource(R.drawable.auth_ico_tag_wait);
				iv_status.setImageResource(R.drawable.auto_ico_tag_wait);
				view_top.setBackgroundResource(R.drawable.bg_validate_wait);
				tv_desc.setText("感谢您的认证！我们将会尽快审核，如急用可联系客服加急处理。谢谢您的合作");
				tv_submit.setText("联系客服");
				tv_nickname.setVisibility(View.GONE);
			}else if(bean.getApproveStatus()==2){//审核未通过
				iValidateDetailPresenter.getPhone(bean.getCommunityId());
				circle_img.setVisibility(View.GONE);
				iv_img.setVisibility(View.VISIBLE);
				iv_img.setImageResource(R.drawable.auth_ico_illus_not);
				iv_status.setImageResource(R.drawable.auto_ico_tag_not);
				view_top.setBackgroundResource(R.drawable.bg_validate_nopass);
				tv_desc.setText("非常抱歉，您的认证未通过审核。如有异议，可联系客服处理，或您也可以继续添加其他房屋。");
				tv_submit.setText("添加其他房屋");
				ll_contact.setVisibility(View.VISIBLE);
				tv_nickname.setVisibility(View.GONE);
			}else if(bean.getApproveStatus()==1){//审核已通过
					circle_img.setVisibility(View.GONE);
					rl_pass.setVisibility(View.VISIBLE);
					tv_type.setVisibility(View.VISIBLE);
					iv_status.setImageResource(R.drawable.auto_ico_tag_on);
					view_top.setBackgroundResource(R.drawable.bg_validate_pass);
					// This local phone shadows the field, so the number used by the call buttons
					// is not changed here. Only the last four digits are shown: "13800001234"
					// (length 11) gives substring(7, 11) = "1234". A value of three characters or
					// fewer is shown as it is.
					String phone=bean.getMobileTel();
					if(bean.getMobileTel()!=null&&bean.getMobileTel().length()>3){
						phone=bean.getMobileTel().substring(bean.getMobileTel().length()-4,bean.getMobileTel().length());
					}
					tv_desc.setText("已为您开通以下功能：物业报修，缴费和邻里沟通...");
					tv_type.setText("手机尾号"+phone);
					// Apply types 1 and 11 share an icon; any type not listed here keeps the icon
					// from the layout.
					if(bean.getApplyType()==1||bean.getApplyType()==11){
						iv_user_type.setImageResource(R.drawable.auto_ico_owner);
					}else if(bean.getApplyType()==2){
						iv_user_type.setImageResource(R.drawable.auto_ico_lessee);
					}else if(bean.getApplyType()==3){
						iv_user_type.setImageResource(R.drawable.auto_ico_family);
					}
					tv_submit.setText("添加其他房屋");
			}else{
				// An unknown status only replaces the house name; the other views keep the
				// baseline set above.
				tv_house_name.setText("服务中心");
			}
		}
	}
	@Override
	public void initPhone(String  phone) {
		this.phone=phone;
	}

	/**
	 * 点击事件
	 * @param v
	 */
	@Override
	public void onLick(View v) {
		switch (v.getId()) {
		case R.id.id_title_menu:
			finish();
			break;
		case R.id.id_over:
			Intent intent = new Intent(ValidateDetailActivity.this,SwitchCommunityActivity.class);
			// The request code 101 must match the check in onActivityResult.
			startActivityForResult(intent,101);
			break;
		}
	}

	/**
	 * 提示信息
	 * 
	 * @param mession
	 */
	@Override
	public void showMession(String mession) {
		ToastUtil.show(this, mession);
	}

	/**
	 * 显示中
	 */
	@Override
	public void onRequestStart() {
		AlertDialogUtil.showProgressDlg(this, R.drawable.frame_loading, true,
				"请稍后...", true);
	}

	/**
	 * 显示结束
	 */
	@Override
	public void onRequestEnd() {
		AlertDialogUtil.cancelDlg(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 101; any other result, such as the
		// user backing out, leaves the screen unchanged.
		if(requestCode==101&&resultCode==101){
			communityBean=loadCommunityInfo();
			if(communityBean!=null){
				cid=communityBean.getId();
				cName=communityBean.getName();
			}
			// Clearing the loaded application makes the submit button use the newly chosen cid and
			// cName. init() rebuilds the card without calling the presenter again.
			validateBean=null;
			init();
		}
	}
}
