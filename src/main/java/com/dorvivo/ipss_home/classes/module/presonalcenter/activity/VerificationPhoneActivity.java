/*
 * Collects a phone number as the step after a third-party login. It checks the number locally and
 * hands it to the presenter, which calls back goRegister or goBind. openid and type come from the
 * launching extras. type configures the presenter, and openid is forwarded to the next screen. A
 * text watcher keeps the clear icon and the button styling in step with the input.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.org.cyberwayframework2_0.classes.annotations.Click;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.annotations.Layout;
import com.cn.org.cyberwayframework2_0.classes.utils.AlertDialogUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.ToastUtil;
import com.dorvivo.ipss_home.classes.genneral.base.BaseActivity;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.classes.module.presonalcenter.activity.iView.IVerificationPhoneView;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.VerificationPhonePresenter;
import com.dorvivo.ipss_home.classes.module.presonalcenter.presenter.ipresenter.IVerificationPhonePresenter;
import com.velvivia.jx_home.R;

/**
 *
 * 验证是否注册手机号
 */
@Layout(R.layout.activity_verification_phone)
public class VerificationPhoneActivity extends BaseActivity implements IVerificationPhoneView{

	@Id(R.id.edt_phone)
	private EditText edt_phone;
	@Click
	@Id(R.id.iv_del)
	private ImageView iv_del;
	@Click
	@Id(R.id.id_title_menu)
	private ImageView ivw_left;
	@Click
	@Id(R.id.tv_next)
	private TextView tv_next;
	private IVerificationPhonePresenter iVerificationPhonePresenter;
	/**
	 * openid and type stay null when the activity is started without extras; the presenter is then
	 * built with a null type.
	 */
	private String openid,type;
	@Override
	public void initView() {
		edt_phone.addTextChangedListener(watcher);
	}

	@Override
	public void initPresenterComple() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			openid = bundle.getString("openid");
			type=bundle.getString("type");
		}
		iVerificationPhonePresenter = new VerificationPhonePresenter(this,type);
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
			case R.id.iv_del:
				edt_phone.setText("");
				break;
			case R.id.tv_next:
				if (checkPhoneNo()){
					// The presenter only gets a number that has passed checkPhoneNo, so empty or
					// malformed input never reaches it.
					iVerificationPhonePresenter.checkPhone(edt_phone.getText().toString().trim());
				}
				break;
		}
	}

	/**
	 * 根据输入内容切换删除按钮和下一步按钮状态
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

		@Override
		public void afterTextChanged(Editable s) {
			// Only the background changes; tv_next stays clickable when grey, and checkPhoneNo is
			// what actually blocks empty input.
			if(!edt_phone.getText().toString().isEmpty()){
				iv_del.setVisibility(View.VISIBLE);
				initButton(true);
			}else{
				iv_del.setVisibility(View.GONE);
				initButton(false);
			}

		}
	};
	/**
	 * 判断按钮是否可以点击
	 * @param isclick
	 */
	private void initButton(boolean isclick){
		if(isclick){
			tv_next.setBackgroundResource(R.drawable.bg_login);
		}else{
			tv_next.setBackgroundResource(R.drawable.bg_no_click);
		}
	}

	/**
	 * 该手机号未注册跳注册页面
	 */
	@Override
	public void goRegister() {
		Bundle bundle = new Bundle();
		bundle.putString("phone", edt_phone.getText().toString().trim());
		// The type sent to registration is the fixed "WX", not the type received in the extras.
		bundle.putString("type","WX");
		bundle.putString("openid",openid);
		getToActivity(RegisterActivity.class,bundle);
	}

	/***
	 * 该手机号已注册用户跳绑定页面
	 */
	@Override
	public void goBind() {
		Bundle bundle = new Bundle();
		// Unlike goRegister, the number is passed untrimmed, so any surrounding spaces typed by
		// the user reach the binding screen.
		bundle.putString("phone",edt_phone.getText().toString());
		bundle.putString("openid",openid);
		getToActivity(BindingPhoneActivity.class,bundle);
	}

	/**
	 * 判断手机号是否输入正确
	 * @return
	 */
	public boolean checkPhoneNo() {
		// The empty check runs first, so blank input gets the "empty" toast rather than the
		// "invalid" one. StringUtil.checkMobileNumber decides which formats pass.
		if (StringUtil.isEmpty(edt_phone.getText().toString().trim())) {
			ToastUtil.show(this,"手机号为空");
			return false;
		}else if(!StringUtil.checkMobileNumber(edt_phone.getText().toString().trim())){
			ToastUtil.show(this,"手机号不合法");
			return false;
		}
		return true;
	}
	/**
	 * 提示信息
	 *
	 * @param err
	 */
	@Override
	public void showErroeMsg(String err) {
		ToastUtil.show(this, err);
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

}
