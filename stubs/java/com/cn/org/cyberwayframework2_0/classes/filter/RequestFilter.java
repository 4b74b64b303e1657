// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.filter;

import com.cn.org.cyberwayframework2_0.classes.http.bean.BodyParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.HeadParameter;

import java.util.List;

/** Edits a request's header and body lists before it is sent. */
public abstract class RequestFilter {
    public abstract void filter(List<HeadParameter> headParameterList, List<BodyParameter> bodyParameterList);
}
