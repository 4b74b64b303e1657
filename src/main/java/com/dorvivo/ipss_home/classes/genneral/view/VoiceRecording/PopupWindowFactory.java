/*
 * Wraps a PopupWindow sized to its content and created non-focusable, so it does not take input
 * focus from the window beneath. Show and dismiss check isShowing first, which makes repeated
 * calls harmless.
 */
package com.dorvivo.ipss_home.classes.genneral.view.VoiceRecording;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Non-focusable popup around a content view (the recording indicator).
 */
public class PopupWindowFactory {
    private PopupWindow popupWindow;

    public PopupWindowFactory(Context context, View view) {
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
