/*
 * Passes the whole response JSON through as its string form and never reports an error, since
 * filterErr always returns null.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

import org.json.JSONObject;

public class MJSONFilter implements JSONFilter {
    @Override
    public String filter(JSONObject json, int statusCode) {
        return json.toString();
    }

    @Override
    public ErrorBean filterErr(JSONObject json) {
        return null;
    }
}
