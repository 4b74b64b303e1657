// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.callback;

import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

/** Turns an answer body into an object of the requested class, through the envelope filter. */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT, JSONFilter jsonFilter, int id);
}
