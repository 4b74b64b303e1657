package com.dorvivo.ipss_home;

import android.app.Activity;
import android.content.Intent;

import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import standin.StandInServer;

/** Base of the app's tests: one stand-in server for the whole run, and a way to wait for requests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new StandInServer(0);
            System.setProperty("app.baseURL", server.baseUrl());
        }
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (OkHttpUtils.getClient().dispatcher().runningCallsCount() == 0
                    && OkHttpUtils.getClient().dispatcher().queuedCallsCount() == 0) {
                quiet++;
            } else {
                quiet = 0;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in on the log-in screen as a user would and returns the home screen it opens. */
    protected static com.dorvivo.ipss_home.classes.module.main.activity.MainActivity loginAs(String phone, String password) {
        com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity login =
                Robolectric.buildActivity(com.dorvivo.ipss_home.classes.module.presonalcenter.activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.velvivia.jx_home.R.id.edt_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(com.velvivia.jx_home.R.id.edt_pwd)).setText(password);
        login.findViewById(com.velvivia.jx_home.R.id.tv_login).performClick();
        settle();
        return next(login, com.dorvivo.ipss_home.classes.module.main.activity.MainActivity.class);
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }
}
