/*
 * Sends a multipart form POST with OkHttp to a path appended to AppConfig.baseURL. It relays
 * progress, success and failure back through a Handler to an OnUploadCallBack. Callers set the
 * media type, add text and file parts to the shared MultipartBody.Builder, and then call excute.
 * excute wraps the built body in a FileRequestBody that reports upload progress, adds the token
 * header and enqueues the call. OkHttp callbacks run off the constructing thread, so sendMessage
 * packs each event into a Message whose what is 1 for failure, 2 for success and 3 for progress.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.handle.upLoadFile;

import android.os.Handler;
import android.os.Message;

import com.andview.refreshview.utils.LogUtils;
import com.dorvivo.ipss_home.classes.genneral.utils.SharedPrefrenceUtil;
import com.dorvivo.ipss_home.classes.genneral.utils.StringUtil;
import com.dorvivo.ipss_home.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadFileClient {

    private UploadFileClient client;
    /**
     * This value is in seconds and applies only to the connect timeout. Read and write timeouts
     * keep OkHttp's defaults.
     */
    private static final int TIME_OUT = 12;
    public static final MediaType MEDIA_TYPE_DEFAULT = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_IMG = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_AUDIO = MediaType.parse("audio/*");
    public static final MediaType MEDIA_TYPE_VIDEO = MediaType.parse("video/*");

    private String url;
    private OkHttpClient okHttpClient;
    private MultipartBody.Builder builder;
    private Request.Builder request;

    private MediaType uploadType;
    /**
     * The Handler is built with the no-argument constructor, so it binds to the looper of the
     * thread that creates the client, and the callback methods run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (onUploadCallBack != null) {
                        onUploadCallBack.onFailure(msg.obj.toString());
                    }
                    break;
                case 2:
                    if (onUploadCallBack != null) {
                        onUploadCallBack.onSuccess(msg.obj.toString());
                    }
                    break;
                case 3:
                    // arg1 and arg2 carry the byte counts after sendMessage has narrowed them to
                    // int.
                    int current = msg.arg1;
                    int total = msg.arg2;

                   if(onUploadCallBack != null){
                       onUploadCallBack.onProgress(current,total);
                   }

                    break;
                default:
            }
        }
    };

    public UploadFileClient(String url) {
        // The client field is never assigned in this class, so this block runs on every
        // construction.
        if (client == null) {
            okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build();
            builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            // The url argument is treated as a path and appended to AppConfig.baseURL.
            // setRequestUrl replaces it the same way.
            this.url = AppConfig.baseURL + url;
        }
    }

    /**
     * 设置url
     * @param url
     */
    public void setRequestUrl(String url){
        this.url = AppConfig.baseURL + url;
    }
    /**
     * Set this before calling addFileParam, because each file part takes the media type that is
     * current when it is created. The field starts as null.
     */
    public void setUploadTypt(MediaType mediaType) {
        this.uploadType = mediaType;
    }

    /**
     * This needs setRequestBuilder to have run first, because request stays null until then. The
     * Access-Token header is left out when no token is stored.
     */
    private void addHeadParam() {
        String tokenString = SharedPrefrenceUtil.getToken();
        if(!StringUtil.isEmpty(tokenString))
        {
            request.addHeader("Access-Token",tokenString);
        }
    }

    /**
     * 上传文本参数
     * @param key
     * @param value
     */
    public void addBodyParam(String key, String value) {
        // Parts accumulate in the one builder for the client's whole lifetime; nothing here clears
        // them.
        builder.addFormDataPart(key, value);
    }

    /**
     * 上传文件
     * @param file
     */
    public void addFileParam(File file) {
        // This overload always uses "file" as the form field name, with the file's own name as the
        // filename.
        RequestBody fileBody = RequestBody.create(uploadType, file);
        builder.addFormDataPart("file",file.getName(), fileBody);
    }

    /**
     * 上传文件
     * @param file
     */
    public void addFileParam(String key,File file) {
        RequestBody fileBody = RequestBody.create(uploadType, file);
        builder.addFormDataPart(key,file.getName(), fileBody);
    }
    private void setRequestBuilder() {
        // Progress messages are sent only while the upload is not done, so completion is reported
        // solely by the response callback.
        request = new Request.Builder().url(url).post(new FileRequestBody( builder.build()) {

                    @Override
                    public void loading(long current, long total, boolean done) {
                        LogUtils.d("current:"+current+";total:"+total);
                        if (!done) {
                            sendMessage(3, current, total, "");
                        }
                    }
                }
        );
    }

    public void excute() {
        // The order matters: addHeadParam adds to the request builder that setRequestBuilder
        // creates.
        setRequestBuilder();
        addHeadParam();
        okHttpClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure passes the call's string form, not the exception's text.
                sendMessage(1, 0, 0, call.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status or a missing body is reported as a failure with an empty
                // message. string() reads the whole body on the OkHttp thread.
                if (response.isSuccessful() && response != null && response.body() != null) {
                    sendMessage(2, 0, 0, response.body().string());
                } else {
                    sendMessage(1, 0, 0, "");
                }
            }
        });
    }

    public void sendMessage(int what, long current, long total, String msg) {
        Message message = Message.obtain();
        message.what = what;
        // Byte counts are cast to int, so values above Integer.MAX_VALUE wrap around.
        message.arg1 = (int) current;
        message.arg2 = (int) total;
        message.obj = msg;
        handler.sendMessage(message);

    }

    /**
     * The callback may be null. The handler checks it before every call, so events are dropped
     * while it is unset.
     */
    private OnUploadCallBack onUploadCallBack;

    public interface OnUploadCallBack {
        void onSuccess(String result);

        void onProgress(int current, int total);

        void onFailure(String msg);
    }

    public void setOnUploadCallBack(OnUploadCallBack onUploadCallBack) {
        this.onUploadCallBack = onUploadCallBack;
    }
}
