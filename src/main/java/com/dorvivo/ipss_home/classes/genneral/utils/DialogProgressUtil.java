/*
 * Shows and dismisses one progress dialog held in a static field, so only the most recently shown
 * dialog can be configured or dismissed.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.velvivia.jx_home.R;

public class DialogProgressUtil {

    static ProgressDialog loadingDialog;

    public static void showLoadingDialog(Context context, String message) {
        // Each call replaces the held reference without dismissing a dialog that is already
        // showing.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setIndeterminateDrawable(context.getResources().getDrawable(
                R.drawable.loading_list));
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * Must follow showLoadingDialog, because loadingDialog is null until the first show.
     */
    public static void setCanselable(boolean cancable) {
        loadingDialog.setCancelable(cancable);
        loadingDialog.setCanceledOnTouchOutside(cancable);
    }

    public static void dimissLoadingDialog() {
        // The reference is kept after dismissal, so a later call acts on the same dialog again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }
}
