/*
 * A horizontal tab bar in which each toggle button opens its own filter panel in a dialog that
 * hangs from the top of the screen. fillTab builds one button and one dimmed RelativeLayout
 * wrapper per panel, kept in parallel lists and matched by index. A button click records
 * selectPosition, then startAnimation opens or closes the dialog according to the button's checked
 * state. The listener is told only when a button becomes checked. Every close path runs hideView,
 * which clears the stored "rentalStatusListString" and calls hide() on the panel if it implements
 * ViewBaseAction.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvivo.ipss_home.classes.genneral.application.MApplication;
import com.dorvivo.ipss_home.classes.genneral.utils.ScreenUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.ViewBaseAction;
import com.dorvivo.ipss_home.classes.module.main.activity.RentalServiceActivity;
import com.velvivia.jx_home.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener{
    private ArrayList<String> mStringArrayList = new ArrayList<String>();
    /**
     * Index i here holds the wrapper for the panel of the button tagged i, so startAnimation,
     * showPopup and hideView all find the panel with selectPosition.
     */
    private ArrayList<RelativeLayout> mViewArrayList = new ArrayList<RelativeLayout>();//与mToggleButtonArrayList一一对应，每个ToggleButton都有一个自己的布局
    private ArrayList<ToggleButton> mToggleButtonArrayList = new ArrayList<ToggleButton>();
    private Context mContext;
    /** 当前被选中的Tab */
    private ToggleButton selectedButton;
    /**
     * Set from the clicked button's tag, which is that button's index in the tab list.
     */
    private int selectPosition ;
    private int displayWidth;
    private int displayHeight;
    private final int SMALL = 0;

    private OnButtonClickListener mOnButtonClickListener;
    /**
     * Built lazily on the first click and then reused for every tab, so its window settings are
     * applied only once.
     */
    private Dialog pop;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setTitle(String valueText, int position) {
        // Positions at or past the button count are ignored rather than throwing.
        if (position < mToggleButtonArrayList.size()) {
            mToggleButtonArrayList.get(position).setText(valueText);
        }
    }

    public void setTitle(String valueText) {
    }
    
    public String getTitle(int position){
    	// Gives "" for an out-of-range position or a button with no text, so callers never receive
    	// null.
    	if (position < mToggleButtonArrayList.size()&&mToggleButtonArrayList.get(position).getText()!=null) {
			return mToggleButtonArrayList.get(position).getText().toString();
		}
    	else {
			return "";
		}
    }

    /**
     * 为ToggleButton　添加头部名称
     *
     * @param textArray
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // mContext is set by both constructors, so this only guards a call made before init.
        if (mContext == null) {
            return;
        }
        if (viewArray.size() != 0) {

            fillTab(textArray, viewArray);
        }
    }

    public void fillTab(ArrayList<String> textArray, ArrayList<View> viewArray) {
        // Keeps a reference to the caller's list, so later changes to it show up here; titles are
        // read by the same index as viewArray.
        mStringArrayList = textArray;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < viewArray.size(); i++) {
            RelativeLayout r = new RelativeLayout(mContext);
            r.removeAllViews();
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rl.leftMargin = 0;
            rl.rightMargin = 0;
            // The caller's panel becomes child 0 of the wrapper, which is where showPopup and
            // hideView look for a ViewBaseAction.
            r.addView(viewArray.get(i), rl);

            mViewArrayList.add(r);
            r.setTag(SMALL);  // 默认状态不是big

            View child;
            ToggleButton tButton = (ToggleButton) inflater.inflate(
                    R.layout.toggle_button, this, false);
            addView(tButton);

            child = new TextView(mContext);
            
            child.setBackgroundColor(Color.parseColor("#fafafa"));
            // A 2-pixel divider goes between neighbours only, so 3 panels produce 3 buttons and 2
            // dividers.
            if(i<(viewArray.size()-1))
            {
            	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( 2, LayoutParams.MATCH_PARENT); 
                addView(child,lp);
            }

            mToggleButtonArrayList.add(tButton);
            tButton.setTag(i);
            tButton.setText(mStringArrayList.get(i));

            // Right padding shrinks as the trimmed title grows: 2 characters get 18, 3 get 15, 4
            // get 10, any other length gets 5.
            if (mStringArrayList.get(i).trim().length() == 2) {
                tButton.setPadding(0, 0, 18, 0);
            } else if (mStringArrayList.get(i).trim().length() == 3) {
                tButton.setPadding(0, 0, 15, 0);
            } else if (mStringArrayList.get(i).trim().length() == 4) {
                tButton.setPadding(0, 0, 10, 0);
            } else {
                tButton.setPadding(0, 0, 5, 0);
            }

            // Tapping the dimmed area of the wrapper around the panel closes the dialog, the same
            // as pressing back.
            r.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
            r.setBackgroundColor(Color.parseColor("#b0000000"));
            tButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ToggleButton tButton = (ToggleButton) v;
                    // Only one tab stays checked: selecting a new button unchecks the previous one
                    // before the dialog is toggled.
                    if (selectedButton != null && selectedButton != tButton) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = tButton;
                 // 选择的序号
                    selectPosition = (Integer) selectedButton.getTag();
                    startAnimation();
                    // The listener runs after the dialog has changed state, and only for a click
                    // that checks the button, not one that unchecks it.
                    if (mOnButtonClickListener != null && tButton.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                }
            });
        }
    }

    private void startAnimation() {
        if (pop == null) {
            pop = new Dialog(mContext, R.style.user_define_dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // This first content is replaced by showPopup before every show, so the panel that is
            // shown always follows selectPosition.
            pop.setContentView(mViewArrayList.get(selectPosition),layoutParams);
            pop.setCanceledOnTouchOutside(true);

            pop.setOnKeyListener(
                    new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back closes the panel and then ends the hosting activity, which
                            // requires the context to be a RentalServiceActivity; returning false
                            // leaves the key unconsumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK){
                                onPressBack();
                                ((RentalServiceActivity)mContext).finish();
                            }
                            return false;
                        }
                    }
            );

            Window dialogWindow = pop.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值

            // The dialog spans the full screen width and is pinned to the top, lowered by 185 dp
            // converted to pixels.
            p.width = ScreenUtils.getScreenWidth(mContext);
            p.y = ScreenUtils.dp2px(185); //距顶部的偏移
            p.gravity = Gravity.TOP;
            dialogWindow.setAttributes(p);

            // 监听器
            pop.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        // Checked with the dialog hidden opens the panel; checked with it already showing closes
        // it; unchecked closes it only if it is open.
        if (selectedButton.isChecked()) {
            if (!pop.isShowing()) {  //第一次点击弹出界面
                showPopup(selectPosition);
            } else {
                pop.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                pop.dismiss();
                hideView();
            }
        } else {
            if (pop.isShowing()) {
                pop.dismiss();
                hideView();
            }
        }
    }

    private void showPopup(int position) {

        // Runs show() on the panel before swapping it into the dialog, mirroring the hide() call
        // in hideView.
        View tView = mViewArrayList.get(selectPosition).getChildAt(0);

        if (tView instanceof ViewBaseAction) {
            ViewBaseAction f = (ViewBaseAction) tView;
            f.show();//第一次点击会走这里
        }
        pop.setContentView(mViewArrayList.get(position));
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        pop.show();
    }

    /**
     * 用户按下BACK键时关闭弹出的对话框.
     *
     * @return true if BACK was pressed when a popup window is showing.
     * Otherwise, it will be false.
     */
    public boolean onPressBack() {
        // Returns true only when it actually closed an open dialog, and also unchecks the active
        // tab so the next click opens it again.
        if (pop != null && pop.isShowing()) {//第二次点击消失的地方
            pop.dismiss();
            hideView();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }
    }

    private void hideView(){
    	
    	// Clearing this key discards saved list selections, so MenuItem.updateListSelectStatus
    	// resets its items the next time it reads the key.
    	SharedPrefrenceUtil.writeToSp(MApplication.sharedPreferences, "rentalStatusListString", "");
    	View tView = mViewArrayList.get(selectPosition).getChildAt(0);
    	if (tView instanceof ViewBaseAction) {
    		ViewBaseAction f = (ViewBaseAction) tView;
    		f.hide();
    	}
    }
    
    private void init(Context context) {
        mContext = context;
        // Casting the context to Activity means this view can only be built from an Activity
        // context.
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getHeight();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onDismiss() {
        // Reopens the current panel and then removes the dialog's dismiss listener.
        showPopup(selectPosition);
        pop.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    public interface OnButtonClickListener {
        public void onClick(int selectPosition);
    }

}
