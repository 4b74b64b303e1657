// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/** One modal progress dialog per context: an animated image above a message. */
public class AlertDialogUtil {
    private static final Map<Context, Dialog> DIALOGS = new WeakHashMap<>();

    /** Shows the context's progress dialog when show is true; otherwise does nothing. */
    public static void showProgressDlg(Context context, int animRes, boolean cancelable, String msg, boolean show) {
        if (!show) {
            return;
        }
        Dialog dialog = DIALOGS.get(context);
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(context);
            Drawable drawable = ContextCompat.getDrawable(context, animRes);
            image.setImageDrawable(drawable);
            box.addView(image);
            TextView text = new TextView(context);
            text.setText(msg);
            box.addView(text);
            dialog.setContentView(box);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
            DIALOGS.put(context, dialog);
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /** Closes the context's progress dialog, if any. */
    public static void cancelDlg(Context context) {
        Dialog dialog = DIALOGS.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
