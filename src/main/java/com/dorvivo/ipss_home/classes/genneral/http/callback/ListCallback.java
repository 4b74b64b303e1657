/*
 * Parses an HTTP response into a list and passes request lifecycle events on to an
 * INetWorkAbstract listener. parseNetworkResponse reads the body, normalizes it with JSONUtil,
 * applies the JSONFilter and deserializes with Gson. Any failure is recorded in errs and null is
 * returned instead of throwing. onResponse then checks errs to choose between the listener's
 * onFalue and onCall, and onError reuses errs when parsing already set it. The element type comes
 * from cls being String, or otherwise from the first type argument of cls's first generic
 * interface.
 */
package com.dorvivo.ipss_home.classes.genneral.http.callback;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.base.ResponseBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.callback.Callback;
import com.cn.org.cyberwayframework2_0.classes.utils.JSONUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ListCallback<T> extends Callback<List<T>> {
    /**
     * 自定义过滤器
     */
    private JSONFilter jsonFilter;
    /**
     * 返回结果回调接口
     */
    private INetWorkAbstract netWorkAbstract;

    /**
     * Error recorded by parseNetworkResponse and read by onResponse and onError. Code 10001 comes
     * from the type lookup, and 10003 from empty or unparseable bodies.
     */
    private ErrorBean errs;
    /**
     * Chooses the parsing path: String.class gives a List<String>, and any other class supplies
     * the Gson target through its generic interface.
     */
    private Class<T> cls;

    public ListCallback(INetWorkAbstract netWorkAbstract, JSONFilter jsonFilter, Class<T> cls) {
        super(netWorkAbstract);
        this.jsonFilter = jsonFilter;
        this.netWorkAbstract = netWorkAbstract;
        this.cls = cls;
    }

    @Override
    public List<T> parseNetworkResponse(Response response, int id) {


        try {
            // An OkHttp body can be read only once, so the text is kept in json for every later
            // step.
            String json = response.body().string();
            // An empty body counts as a failure with code 10003 and yields null.
            if (StringUtil.getInstance().isEmpty(json)) {
                errs = new ErrorBean();
                errs.setErrorCode(10003);
                return null;
            }
            json = JSONUtil.handlerJSON(json);
            // The normalized text must be a JSON object; anything else throws into the outer
            // catch, which records 10003.
            JSONObject object = new JSONObject(json);
            if (cls == String.class) {
                if (jsonFilter != null)
                    json = jsonFilter.filter(object, id);
                List<String> t = null;
                try {
                    // The filtered text must be a JSON array of strings; for example ["a","b"]
                    // gives a two-element list.
                    t = new Gson().fromJson(json, new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    errs = new ErrorBean();
                    errs.setErrorCode(10003);
                    e.printStackTrace();
                    return null;
                }
                return (List<T>) t;
            } else {
                // Only the first interface is examined; if it is not parameterized the cast below
                // throws and the outer catch records 10003.
                Type[] types = cls.getGenericInterfaces();
                if (types.length == 0) {
                    errs = new ErrorBean();
                    errs.setErrorCode(10001);
                    return null;
                } else {
                    ParameterizedType paramter = (ParameterizedType) types[0];
                    Type[] tArgs = paramter.getActualTypeArguments();
                    if (tArgs.length == 0) {
                        errs.setErrorCode(10002);
                        return null;
                    } else {
                        Type tyep = tArgs[0];
                        List<T> t = null;
                        try {
                            if (jsonFilter != null) {
                                json = jsonFilter.filter(object, id);
                            }
                            // Gson builds whatever the type argument names, and the result is cast
                            // to List<T> unchecked, so that argument has to describe a list, as in
                            // Foo<List<Bar>>.
                            t = (List<T>) new Gson().fromJson(json, tyep);
                        } catch (Exception e) {
                            errs = new ErrorBean();
                            errs.setErrorCode(10003);
                            e.printStackTrace();
                            return null;
                        }
                        return t;
                    }
                }

            }

        } catch (Exception e) {
            errs = new ErrorBean();
            errs.setErrorCode(10003);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (netWorkAbstract != null) {
            e.printStackTrace();
            // errs is null here when the failure happened before parsing, so one carrying the
            // exception's message is created.
            if (errs == null) {
                errs = new ErrorBean();
                errs.setErrorMessage(e.getMessage());
            }
            netWorkAbstract.onFalue(id, errs);
        }
    }

    @Override
    public void onResponse(List<T> response, int id) {
        if (netWorkAbstract != null) {
            // parseNetworkResponse returns null on every error path, so a set errs means response
            // is unusable and is reported as a failure.
            if (errs != null) {
                netWorkAbstract.onFalue(id, errs);
            } else {
                ResponseBean<List<T>> bean = new ResponseBean<List<T>>();
                bean.setId(id);
                bean.setBean(response);
                netWorkAbstract.onCall(bean);
            }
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
    public void onAfter(int id) {
        super.onAfter(id);
        if (netWorkAbstract != null) {
            netWorkAbstract.onAfter(id);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (netWorkAbstract != null) {
            netWorkAbstract.inProgress(progress, total, id);
        }
    }
}
