// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.bean;

import com.cn.org.cyberwayframework2_0.classes.annotations.Filter;
import com.cn.org.cyberwayframework2_0.classes.annotations.HttpRespon;
import com.cn.org.cyberwayframework2_0.classes.annotations.Id;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.filter.RequestFilter;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One request, described by a presenter field: the field annotated @Id(id) holds the path, @Method
 * the verb, @HttpRespon the class of the answer and @Filter the envelope filter.
 */
public class Parameter {
    private int id = -1;
    private String url = "";
    private AppBaseConfig.Method method;
    private Class<?> beanClass = String.class;
    private JSONFilter jsonFilter;
    private RequestFilter paramFilter;
    private boolean netWorkTag;
    private INetWorkAbstract netWorkAbstract;
    private String content;
    private final List<HeadParameter> headParameter = new ArrayList<>();
    private final List<BodyParameter> bodyParameter = new ArrayList<>();

    /**
     * Reads the first field of target's class (then its superclasses) annotated @Id(id). When none
     * matches, getnetWorkTag() stays false and no request is sent.
     */
    public void setParameter(int id, INetWorkAbstract target) {
        this.id = id;
        this.netWorkAbstract = target;
        for (Class<?> c = target.getClass(); c != null && c != INetWorkAbstract.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Id idAnn = field.getAnnotation(Id.class);
                if (idAnn == null || idAnn.value() != id) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(target);
                    url = value == null ? "" : value.toString();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                com.cn.org.cyberwayframework2_0.classes.annotations.Method m =
                        field.getAnnotation(com.cn.org.cyberwayframework2_0.classes.annotations.Method.class);
                method = m == null ? null : m.value();
                HttpRespon respon = field.getAnnotation(HttpRespon.class);
                beanClass = respon == null ? String.class : respon.value();
                Filter filter = field.getAnnotation(Filter.class);
                jsonFilter = null;
                if (filter != null && filter.value().length > 0) {
                    try {
                        jsonFilter = filter.value()[0].newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("cannot create " + filter.value()[0], e);
                    }
                }
                netWorkTag = true;
                return;
            }
        }
        netWorkTag = false;
    }

    public void addBodyParameter(String key, String value) {
        BodyParameter p = new BodyParameter();
        p.key = key;
        p.value = value;
        bodyParameter.add(p);
    }

    public void addHeadParameter(String key, String value) {
        HeadParameter p = new HeadParameter();
        p.key = key;
        p.value = value;
        headParameter.add(p);
    }

    public List<BodyParameter> getBodyParameter() {
        return bodyParameter;
    }

    public List<HeadParameter> getHeadParameter() {
        return headParameter;
    }

    /** The url with the body parameters appended as an encoded query (for GET). */
    public String handlerUrl() {
        if (bodyParameter.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (BodyParameter p : bodyParameter) {
            sb.append(sep).append(encode(p.key)).append('=').append(encode(p.value));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AppBaseConfig.Method getMethod() {
        return method;
    }

    public Class<?> getBeanClass() {
        return beanClass;
    }

    public JSONFilter getJSONFilter() {
        return jsonFilter;
    }

    public RequestFilter getParamFilter() {
        return paramFilter;
    }

    public boolean getnetWorkTag() {
        return netWorkTag;
    }

    public INetWorkAbstract getNetWorkAbstract() {
        return netWorkAbstract;
    }

    public String getContent() {
        return content;
    }
}
