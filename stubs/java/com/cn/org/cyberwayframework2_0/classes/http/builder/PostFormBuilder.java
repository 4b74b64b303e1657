// Replacement of the in-house framework com.cn.org.cyberwayframework2_0, written from the app's calls.
package com.cn.org.cyberwayframework2_0.classes.http.builder;

import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST of form fields; url-encoded, or multipart once any file is added (each file is sent under
 * its key with the map's name as file name).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<String[]> params = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder addParams(String key, String value) {
        params.add(new String[]{key, value});
        return this;
    }

    public PostFormBuilder files(String key, Map<String, File> nameToFile) {
        if (nameToFile != null) {
            for (Map.Entry<String, File> e : nameToFile.entrySet()) {
                files.add(new Object[]{key, e.getKey(), e.getValue()});
            }
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] p : params) {
                form.add(p[0], p[1] == null ? "" : p[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) {
                multi.addFormDataPart(p[0], p[1] == null ? "" : p[1]);
            }
            for (Object[] f : files) {
                String name = (String) f[1];
                String type = URLConnection.guessContentTypeFromName(name);
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multi.addFormDataPart((String) f[0], name, RequestBody.create(mediaType, (File) f[2]));
            }
            body = multi.build();
        }
        return new RequestCall(request.url(url).post(body).build(), id);
    }
}
