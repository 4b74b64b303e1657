// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http;

import android.os.Handler;
import android.os.Looper;

import com.cn.org.cyberwayframework2_0.classes.http.builder.GetBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostFormBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/** Entry point of the request builders; one shared OkHttpClient, answers delivered on the main looper. */
public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler mainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Runs r on the main thread: at once when already there, otherwise posted in order. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    /** Always posts, so a callback queued from a worker keeps its place after earlier ones. */
    public static void postOnMain(Runnable r) {
        mainHandler().post(r);
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
