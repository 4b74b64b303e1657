// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.builder;

import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;

/** GET of a url that already holds its query. */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(request.url(url).get().build(), id);
    }
}
