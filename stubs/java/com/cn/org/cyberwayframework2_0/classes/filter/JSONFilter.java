// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;

import org.json.JSONObject;

/** Splits an answer envelope: the payload text, or the error it carries (null when none). */
public interface JSONFilter {
    String filter(JSONObject json, int statusCode);

    ErrorBean filterErr(JSONObject json);
}
