/*
 * Adds an "apikey" header to the outgoing request's header list and leaves the body parameters
 * untouched.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.filter.RequestFilter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.BodyParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.HeadParameter;

import java.util.List;

public class ParamterFilter extends RequestFilter {
    @Override
    public void filter(List<HeadParameter> headParameterList, List<BodyParameter> bodyParameterList) {
        // A new entry is appended on every call, so running the filter twice on the same list
        // gives two apikey headers.
        HeadParameter headParameter = new HeadParameter();
        headParameter.key = "apikey";
        headParameter.value = "aaaa";
        headParameterList.add(headParameter);
    }
}
