/*
 * Returns only the response's "list" member as a string, empty when that member is missing, and
 * never reports an error, since filterErr returns null.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;

import org.json.JSONObject;

public class MListJSONFilter implements JSONFilter {
    @Override
    public String filter(JSONObject json, int statusCode) {
        if(json != null){
            return json.optString("list");
        }
        return json.toString();
    }

    @Override
    public ErrorBean filterErr(JSONObject json) {
        return null;
    }
}
