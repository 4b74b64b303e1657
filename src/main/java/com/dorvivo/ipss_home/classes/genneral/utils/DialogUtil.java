/*
 * Builds Android dialogs from the app's layouts. One is a blocking progress dialog that is shown
 * at once. The others are custom dialogs: each inflates a layout, fills its title, message and
 * button text views, attaches the caller's click listeners and sizes the window to 80% of the
 * screen width. The custom builders return the dialog without showing it, so the caller must call
 * show() and decide when it closes. dismiss() closes a dialog passed in, whichever builder made
 * it.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velvivia.jx_home.R;

public class DialogUtil {

    /**
     * Shows the dialog before returning. Because the back key cannot cancel it, the caller must
     * close it, for example through dismiss() below.
     */
    public static ProgressDialog showDialog(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(Boolean.FALSE);
        dialog.show();
        return dialog;
    }


    /**
     * 升级提示 界面
     */
    public static Dialog showNoramlUpdateCustomDialog(Context context, String title, String messsage,
                                                      String leftButtonTitleName, String rightButtonTitleName,
                                                      View.OnClickListener pCancelClickListener, View.OnClickListener pOkClickListener) {
        // Inflating with a null parent drops the layout root's size attributes, which is why
        // explicit WRAP_CONTENT params are passed to setContentView next.
        View layout = LayoutInflater.from(context).inflate(R.layout.public_normal_update, null);// 获取自定义布局
        Dialog dialog = new Dialog(context, R.style.user_define_dialog2);// create a dialog
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // This must come before the findViewById calls below. They search this content, and
        // without it they would return null and the first setText would fail.
        dialog.setContentView(layout, layoutParams);
        // The back key stays at the Dialog default, so unlike the other builders this dialog can
        // be closed without pressing either button.
        dialog.setCanceledOnTouchOutside(true);//点击Dialog外部消失
        // The title view keeps its layout visibility here, while the single-button builders force
        // it VISIBLE.
        TextView prompt_tv = (TextView) dialog.findViewById(R.id.prompt_tv);
        prompt_tv.setText(title);

        TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
        message_tv.setText(messsage);

        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) dialog.findViewById(R.id.confirm_tv);

        cancel_tv.setText(leftButtonTitleName);
        confirm_tv.setText(rightButtonTitleName);

        cancel_tv.setVisibility(View.VISIBLE);
        confirm_tv.setVisibility(View.VISIBLE);

        // Clicking a button does not close the dialog by itself; each listener has to dismiss it
        // if it should go away.
        cancel_tv.setOnClickListener(pCancelClickListener);
        confirm_tv.setOnClickListener(pOkClickListener);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The product is truncated toward zero: a reported width of 1080 gives 864, and 1081 gives
        // 864.8, stored as 864.
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);//设置窗口宽度为屏幕宽度的80%
        // The attributes object is edited in place and then handed back through setAttributes so
        // the window applies the new width.
        dialogWindow.setAttributes(p);

        return dialog;
    }

    /**
     * 提示 界面
     */
    public static Dialog showDialog(Context context, String title, String messsage,
                                    String leftButtonTitleName, View.OnClickListener pCancelClickListener) {
        // Follows the same build steps as the update dialog, but with the activity_confirm_dialog
        // layout, a different style and a single button.
        View layout = LayoutInflater.from(context).inflate(R.layout.activity_confirm_dialog, null);// 获取自定义布局
        Dialog dialog = new Dialog(context, R.style.user_define_dialog);// create a dialog
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layout, layoutParams);
        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        dialog.setCancelable(false);//点击系统back键，Dialog不消失

        TextView prompt_tv = (TextView) dialog.findViewById(R.id.prompt_tv);
        prompt_tv.setText(title);
        prompt_tv.setVisibility(View.VISIBLE);

        TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
        message_tv.setText(messsage);

        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(leftButtonTitleName);

        cancel_tv.setVisibility(View.VISIBLE);

        // With outside touch and back both disabled, this listener is the user's only way to close
        // the dialog, so it should dismiss it.
        cancel_tv.setOnClickListener(pCancelClickListener);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);//设置窗口宽度为屏幕宽度的80%
        dialogWindow.setAttributes(p);

        return dialog;
    }


    /**
     * 按钮不可以消失
     *
     * @param context                context
     * @param title                  title
     * @param messsage               messsage
     * @param leftButtonTitleName    leftButtonTitleName
     * @param pCancelClickListener   pCancelClickListener
     * @return Dialog
     */
    public static Dialog showForceUpdateCustomDialog(Context context, String title, String messsage,
                                                     String leftButtonTitleName, View.OnClickListener pCancelClickListener) {
        // Builds the same single-button, non-cancellable dialog as showSystemDialog, from the same
        // layout and style; the two differ only in name.
        View layout = LayoutInflater.from(context).inflate(R.layout.public_confirm_dialog, null);// 获取自定义布局
        Dialog dialog = new Dialog(context, R.style.user_define_dialog);// create a dialog
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layout, layoutParams);
        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        dialog.setCancelable(false);//点击系统back键，Dialog不消失

        TextView prompt_tv = (TextView) dialog.findViewById(R.id.prompt_tv);
        prompt_tv.setText(title);
        prompt_tv.setVisibility(View.VISIBLE);

        TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
        message_tv.setText(messsage);

        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(leftButtonTitleName);

        cancel_tv.setVisibility(View.VISIBLE);

        cancel_tv.setOnClickListener(pCancelClickListener);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);//设置窗口宽度为屏幕宽度的80%
        dialogWindow.setAttributes(p);

        return dialog;
    }


    /**
     * 系统提示框
     *
     * @param context
     * @param title
     * @param messsage
     * @param leftButtonTitleName
     * @param pCancelClickListener
     */
    public static Dialog showSystemDialog(Context context, String title, String messsage,
                                          String leftButtonTitleName, View.OnClickListener pCancelClickListener) {
        // Uses public_confirm_dialog, where showDialog uses activity_confirm_dialog.
        View layout = LayoutInflater.from(context).inflate(R.layout.public_confirm_dialog, null);// 获取自定义布局
        Dialog dialog = new Dialog(context, R.style.user_define_dialog);// create a dialog
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(layout, layoutParams);
        dialog.setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        dialog.setCancelable(false);//点击系统back键，Dialog不消失

        TextView prompt_tv = (TextView) dialog.findViewById(R.id.prompt_tv);
        prompt_tv.setText(title);
        prompt_tv.setVisibility(View.VISIBLE);

        TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
        message_tv.setText(messsage);

        TextView cancel_tv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancel_tv.setText(leftButtonTitleName);

        cancel_tv.setVisibility(View.VISIBLE);

        cancel_tv.setOnClickListener(pCancelClickListener);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);//设置窗口宽度为屏幕宽度的80%
        dialogWindow.setAttributes(p);

        return dialog;
    }


    /**
     * For an android.app.Dialog, calling cancel after dismiss still runs any cancel listener set
     * on it, while the second dismissal does nothing. A null argument throws NullPointerException.
     */
    public static void dismiss(DialogInterface dialog) {
        dialog.dismiss();
        dialog.cancel();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

}
