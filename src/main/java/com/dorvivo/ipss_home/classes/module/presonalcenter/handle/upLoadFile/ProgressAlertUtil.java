/*
 * Holds a progress dialog and its two text views in static fields shared by every instance.
 * getInstance stores the caller's context, which setContent later casts to Activity so that text
 * changes are posted onto that activity's UI thread. showDialog and dismissDialog act only while a
 * dialog reference is present.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.handle.upLoadFile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ProgressAlertUtil {

    private static ProgressAlertUtil instance;
    private static Context mContext;
    private static Dialog progressDialog;
    private static TextView tvw_content,tvw_num;

    private ProgressAlertUtil() {

    }

    /**
     * Each call replaces the stored context and returns a new instance, but all instances share
     * the static fields, so the context from the most recent call is the one that is used.
     */
    public static ProgressAlertUtil getInstance(Context context){
        mContext = context;
        instance = new ProgressAlertUtil();
        init();
        return instance;
    }

    private static void init(){

    }

    /**
     * The stored context must be an Activity, because it is cast to one to run the text change on
     * its UI thread.
     */
    public void setContent(final String content){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvw_content.setText(content);
            }
        });
    }
    public void showDialog(){
        if(progressDialog != null){
            progressDialog.show();
        }
    }

    /**
     * The static reference is cleared after dismissing, so a later showDialog does nothing until a
     * dialog is assigned again.
     */
    public void dismissDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 更新数据
     */
    public void updateProgressValue(int value){//0-100
        // This appends a percent sign, so 42 is shown as "42%". Unlike setContent, it does not
        // switch threads, so it must be called on the UI thread.
        tvw_num.setText(value+"%");
    }
}
