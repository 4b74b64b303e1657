/*
 * Runs a request, either with the given Parameter or with none.
 */
package com.dorvivo.ipss_home.classes.genneral.http;

import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;

public interface IOKHttp {
    void execute(Parameter paramter);

    void execute();
}
