/*
 * Turns an HTTP response into a typed bean and passes each request lifecycle event on to an
 * INetWorkAbstract listener. The serializer from getGenericsSerializator parses the body and runs
 * the JSONFilter's error check. On a problem it stores an ErrorBean with a code instead of
 * throwing. onResponse then reads that shared errorBean to choose between the listener's onCall
 * and onFalue. String targets come back as the filtered text, and other targets are built by Gson
 * from the first type argument of the class's first generic interface. Every forwarding method
 * does nothing when the listener is null.
 */
package com.dorvivo.ipss_home.classes.genneral.http.callback;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.callback.GenericsCallback;
import com.cn.org.cyberwayframework2_0.classes.http.callback.IGenericsSerializator;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class BeanCallback<T> extends GenericsCallback<T> {
    private INetWorkAbstract netWorkAbstract;
    /**
     * Holds a failure found while parsing. The serializer writes it and onResponse and onError
     * read it; a non-null value means the request is reported as a failure.
     */
    private ErrorBean errorBean;

    public BeanCallback(INetWorkAbstract netWorkAbstract, JSONFilter jsonFilter, Class<T> tClass) {
        // The class and filter go to GenericsCallback, which hands them back to transform when the
        // body is parsed.
        super(tClass, jsonFilter);
        this.netWorkAbstract = netWorkAbstract;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (netWorkAbstract != null) {
            // A parse error recorded earlier wins, so the listener gets its code rather than the
            // exception's message.
            if (errorBean == null) {
                errorBean = new ErrorBean();
                errorBean.setErrorMessage(e.getMessage());
            }
            netWorkAbstract.onFalue(id, errorBean);
        }
        e.printStackTrace();
    }

    @Override
    public void onResponse(T response, int id) {
        if (netWorkAbstract != null) {
            // transform returns null on every error path, so a non-null errorBean means response
            // is not a usable bean and the failure is reported instead.
            if (errorBean != null) {
                netWorkAbstract.onFalue(id, errorBean);
            } else {
                ResponseBean<T> bean = new ResponseBean<>();
                bean.setBean(response);
                bean.setId(id);
                netWorkAbstract.onCall(bean);
            }
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (netWorkAbstract != null) {
            netWorkAbstract.onAfter(id);
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.onBefore(id);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.inProgress(progress, total, id);
        }
    }

    @Override
    public IGenericsSerializator getGenericsSerializator() {
        // Each call builds a new serializer, but it writes the enclosing callback's errorBean, so
        // parse failures are seen by onResponse.
        return new IGenericsSerializator() {
            @Override
            public <T> T transform(String response, Class<T> classOfT, JSONFilter jsonFilter, int id) {
                JSONObject object = null;
                try {
                    // The body must be a JSON object; an array or non-JSON text throws here and
                    // ends in code 10003, with the raw body as the message.
                    object = new JSONObject(response);
                    if (jsonFilter != null) {
                        // The filter checks the parsed object for a server-side error; a null
                        // result lets parsing continue.
                        errorBean = jsonFilter.filterErr(object);
                    }
                    if (errorBean == null) {
                        return handlerJson(classOfT, response, object, jsonFilter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10003);
                    errorBean.setErrorMessage(response);
                }


                return null;
            }


            private <T> T handlerJson(Class<T> classOfT, String response, JSONObject object, JSONFilter jsonFilter) {
                try {
                    // String targets skip Gson, and the text itself is the result, filtered when a
                    // filter is present.
                    if (classOfT == String.class) {
                        if (jsonFilter != null) {
                            response = jsonFilter.filter(object, 16842960);
                        }
                        return (T) response;
                    } else {
                        return handlerTypes(classOfT, object, jsonFilter, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10003);
                    errorBean.setErrorMessage(response);
                }
                return null;
            }

            private <T> T handlerTypes(Class<T> classOfT, JSONObject object, JSONFilter jsonFilter, String response) {
                // The target type comes from the class's first generic interface, so a class
                // implementing Foo<Bar> makes Gson build a Bar. An empty array gives 10001, and if
                // the first interface is not parameterized the cast below throws and handlerJson
                // records 10003.
                Type[] types = classOfT.getGenericInterfaces();
                if (types.length == 0) {
                    errorBean = new ErrorBean();
                    errorBean.setErrorCode(10001);
                    return null;
                } else {
                    ParameterizedType paramter = (ParameterizedType) types[0];
                    Type[] tArgs = paramter.getActualTypeArguments();
                    if (tArgs.length == 0) {
                        errorBean = new ErrorBean();
                        errorBean.setErrorCode(10002);
                        return null;
                    } else {
                        Type tyep = tArgs[0];
                        // A String type argument is refused with 10005; plain strings are handled
                        // only when classOfT itself is String.
                        if (tyep == String.class) {
                            errorBean = new ErrorBean();
                            errorBean.setErrorCode(10005);
                            return null;
                        } else {
                            T t = null;
                            try {
                                if (jsonFilter != null) {
                                    response = jsonFilter.filter(object, 16842960);
                                }
                                // Gson builds an object of the type argument, not of classOfT, and
                                // it is returned through an unchecked generic T.
                                t = new Gson().fromJson(response, tyep);
                            } catch (Exception e) {
                                // The message is the text Gson failed on, after filtering if a
                                // filter ran.
                                errorBean = new ErrorBean();
                                errorBean.setErrorCode(10003);
                                errorBean.setErrorMessage(response);
                                e.printStackTrace();
                                return null;
                            }
                            return t;
                        }
                    }
                }
            }

        };
    }

}
