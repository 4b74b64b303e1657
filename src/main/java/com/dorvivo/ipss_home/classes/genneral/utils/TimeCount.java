/*
 * Drives a verification-code countdown. startTime disables the button and locks the phone field,
 * and each tick shows the remaining seconds on a gray background. onFinish restores the button's
 * text, white color and background and makes the field editable again. These methods use the
 * button and field, which only the four-argument constructor sets.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.velvivia.jx_home.R;

public class TimeCount extends CountDownTimer {
    private TextView verCheckBox;//按钮
    private EditText phoneEditText;
    private String text="获取验证码";

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
    }

    public TimeCount(long millisInFuture, long countDownInterval,TextView buton,EditText editText) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        verCheckBox=buton;
        phoneEditText=editText;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        verCheckBox.setText(text);
        verCheckBox.setTextColor(Color.parseColor("#ffffff"));
        verCheckBox.setBackgroundResource(R.drawable.bg_login);
        verCheckBox.setEnabled(true);
        phoneEditText.setFocusableInTouchMode(true);
        phoneEditText.setFocusable(true);
        verCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
    @Override
    public void onTick(long millisUntilFinished){//计时过程显示
        // Integer division truncates, so 59400 ms remaining shows as "59s".
        verCheckBox.setText(millisUntilFinished /1000+"s");
        verCheckBox.setTextColor(Color.parseColor("#333333"));
        verCheckBox.setBackgroundResource(R.drawable.bg_e6e8ea_30);
    }

    public  void startTime(){
        verCheckBox.setEnabled(false);
        verCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        phoneEditText.setFocusableInTouchMode(false);
        phoneEditText.setFocusable(false);
        // The timer starts only after the views are locked, so the button is already disabled
        // before the first tick arrives.
        this.start();
    }
}
