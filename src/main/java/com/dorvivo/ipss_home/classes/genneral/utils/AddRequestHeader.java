/*
 * Adds the saved token as an Access-Token header on a request's Parameter, and leaves the header
 * out entirely when no token is stored.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;

/**
 *是否携带Token
 */

public class AddRequestHeader {

    public static void addHeaderParamer(Parameter parameter){
        String token = SharedPrefrenceUtil.getToken();
        if (!StringUtil.isEmpty(token)){
            parameter.addHeadParameter("Access-Token",token);
        }
    }

}
