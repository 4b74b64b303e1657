/*
 * Unwraps the framework's JSON responses: filter returns the "list" or "obj" member as a string
 * depending on property.is_list, and filterErr turns the "error" object into an ErrorBean.
 */
package com.dorvivo.ipss_home.classes.genneral.filter;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.filter.JSONFilter;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;

import org.json.JSONObject;

public class MJFilter implements JSONFilter {

    @Override
    public String filter(JSONObject json, int statusCode ) {
        if(json != null){
            JSONObject property = json.optJSONObject("property");
            // optBoolean gives false when is_list is absent, so such responses fall through to
            // "obj". optString returns "" for a missing member.
            boolean is_list = property.optBoolean("is_list");
            if (is_list) {
                return json.optString("list");
            }
            return json.optString("obj");
        }
        return "";
    }

    @Override
    public ErrorBean filterErr(JSONObject json ) {
        LUtil.e("TAG","json:"+json.toString());
        ErrorBean errorBean = null;
        JSONObject jsonErr = json.optJSONObject("error");
        // A missing err_code defaults to -1 and counts as an error; only code 0 yields a null
        // ErrorBean. When err_msg is empty, the "list" member becomes the message instead.
        int code = jsonErr.optInt("err_code",-1);
        if (code != 0) {
            String errMsg = jsonErr.optString("err_msg");
            errorBean = new ErrorBean();
            errorBean.setErrorCode(code);
            if (StringUtil.getInstance().isEmpty(errMsg)) {
                errMsg = json.optString("list");
                errorBean.setErrorMessage(errMsg);
            }else {
                errorBean.setErrorMessage(errMsg);
            }
        }
        return errorBean;
    }
}
