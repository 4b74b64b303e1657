// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.callback;

import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Answer handler of a RequestCall: parseNetworkResponse runs on the worker thread, everything else
 * on the main thread.
 */
public abstract class Callback<T> {

    /** Subclasses keep the INetWorkAbstract they report to themselves. */
    public Callback(INetWorkAbstract netWorkAbstract) {
    }

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
