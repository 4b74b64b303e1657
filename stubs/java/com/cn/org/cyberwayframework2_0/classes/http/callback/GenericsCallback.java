// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.callback;

import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

import okhttp3.Response;

/** Reads the body as text and hands it to the subclass's serializator. */
public abstract class GenericsCallback<T> extends Callback<T> {
    private final Class<T> clazz;
    private final JSONFilter jsonFilter;

    public GenericsCallback(Class<T> clazz, JSONFilter jsonFilter) {
        super(null);
        this.clazz = clazz;
        this.jsonFilter = jsonFilter;
    }

    public abstract IGenericsSerializator getGenericsSerializator();

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        return getGenericsSerializator().transform(body, clazz, jsonFilter, id);
    }
}
