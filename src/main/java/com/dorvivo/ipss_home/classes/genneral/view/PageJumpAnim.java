/*
 * Starts or finishes an activity and replaces the transition with the platform's fade animations.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens and closes the picture viewer with a fade instead of the default slide.
 */
public class PageJumpAnim {

    public static void startActivity_scale(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle just adds no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // Must run right after startActivity or finish so the override applies to that transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void finishActivity_scale(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
