// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open framework activities, oldest first (AppBaseActivity adds and removes itself). */
public class ActivityTask {
    private static final ActivityTask INSTANCE = new ActivityTask();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTask getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every open activity of the given classes. */
    public void finishActivity(Class<?>... classes) {
        for (Activity a : new ArrayList<>(activities)) {
            for (Class<?> c : classes) {
                if (a.getClass() == c) {
                    a.finish();
                    activities.remove(a);
                    break;
                }
            }
        }
    }

    /** Finishes every open activity that is not of the given class. */
    public void finishOtherActivity(Class<?> keep) {
        for (Activity a : new ArrayList<>(activities)) {
            if (a.getClass() != keep) {
                a.finish();
                activities.remove(a);
            }
        }
    }

    /** Finishes every open activity. */
    public void exitApk() {
        for (Activity a : new ArrayList<>(activities)) {
            a.finish();
        }
        activities.clear();
    }
}
