/*
 * Sends HTTP requests through an OkHttp-based builder library and reports results or failures to
 * the INetWorkAbstract callback held by each Parameter. An execute or executeUploadFile call runs
 * the Parameter's request filter and rewrites its URL. It then decides whether to send at all and
 * dispatches on the Parameter's Method to a GET, POST or multipart upload builder. Each builder
 * reads the URL, id, headers, body, content and JSON filter from the stored paramter field. It
 * then picks BeanCallback or ListCallback from the bean class's first generic interface. Error
 * codes 10001, 10002 and 10004 are raised when that class cannot be classified.
 */
package com.dorvivo.ipss_home.classes.genneral.http;

import com.cn.org.cyberwayframework2_0.classes.base.ErrorBean;
import com.cn.org.cyberwayframework2_0.classes.config.AppBaseConfig.Method;
import com.cn.org.cyberwayframework2_0.classes.filter.RequestFilter;
import com.cn.org.cyberwayframework2_0.classes.http.OkHttpUtils;
import com.cn.org.cyberwayframework2_0.classes.http.abstracts.INetWorkAbstract;
import com.cn.org.cyberwayframework2_0.classes.http.bean.BodyParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.HeadParameter;
import com.cn.org.cyberwayframework2_0.classes.http.bean.Parameter;
import com.cn.org.cyberwayframework2_0.classes.http.builder.GetBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.OkHttpRequestBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostFormBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.builder.PostStringBuilder;
import com.cn.org.cyberwayframework2_0.classes.http.request.RequestCall;
import com.cn.org.cyberwayframework2_0.classes.utils.LUtil;
import com.cn.org.cyberwayframework2_0.classes.utils.StringUtil;
import com.dorvivo.ipss_home.classes.genneral.http.callback.BeanCallback;
import com.dorvivo.ipss_home.classes.genneral.http.callback.ListCallback;
import com.dorvivo.ipss_home.config.AppConfig;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

public class OKHttpImple implements IOKHttp {
    /**
     * Receiver of every success, failure and onAfter notification. Each execute overload reassigns
     * it from its Parameter, so handlerError and the callbacks built afterwards report to the
     * receiver of the latest call.
     */
    private INetWorkAbstract netWorkAbstract;
    /**
     * Set only by addParameter. The execute overloads store their argument here only while it is
     * still null, and every request builder reads its URL, id, headers, body, content and JSON
     * filter from this field, not from the method argument.
     */
    private Parameter paramter;
    /**
     * Null on a new instance and set only by handlerError. It is the value handed to onFalue when
     * execute decides not to send, so a later skipped request on the same instance reports the
     * last error code raised.
     */
    private ErrorBean err;

    /**
     * Returns a new object on every call, so each caller starts with no stored Parameter and no
     * error.
     */
    public static OKHttpImple getInstance() {
        return new OKHttpImple();
    }


    /**
     * Sends the request described by paramter, using the image paths only when the Method is
     * UPLOAD. There they become parts under key, named topicIcon0.jpg, topicIcon1.jpg and so on.
     */
    public void execute(String key, ArrayList<String> imgPathArrayList, Parameter paramter) {
        // Only the first call on an instance stores the Parameter and adds its appType body field;
        // later calls reuse the stored one for building the request.
        if (this.paramter == null) {
            addParameter(paramter);
        }
        // The filter runs before the URL is handled, so any header or body changes it makes are in
        // place when the builders read them.
        handlerParam(paramter);
        handlerUrl(paramter);
        boolean netWorkTag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        // The Parameter's own flag survives only when the URL, already prefixed by handlerUrl, is
        // non-empty; an id of -1 also forces the not-sent path.
        netWorkTag = isEmpty(paramter.getUrl(), netWorkTag);
        if (paramter.getId() == -1) {
            netWorkTag = false;
        }
        // A Method matching none of the four branches sends nothing and calls no callback.
        if (netWorkTag) {
            Method method = paramter.getMethod();
            if (Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (Method.UPLOAD.equals(method)) {
                uploadRquestNetWork(key, imgPathArrayList, paramter.getBeanClass());
            }
        } else {
            // Not sent: the receiver gets onFalue with the request id and the err field, which is
            // null unless handlerError ran earlier on this instance, followed by onAfter.
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Same decision flow as execute, but an UPLOAD sends ready File objects under key, all named
     * with the single extension type.
     */
    public void executeUploadFile(String key, String type, List<File> fileArrayList, Parameter paramter) {
        if (this.paramter == null) {
            addParameter(paramter);
        }
        handlerParam(paramter);
        handlerUrl(paramter);
        boolean netWorkTag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        netWorkTag = isEmpty(paramter.getUrl(), netWorkTag);
        if (paramter.getId() == -1) {
            netWorkTag = false;
        }
        if (netWorkTag) {
            Method method = paramter.getMethod();
            if (Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (Method.UPLOAD.equals(method)) {
                // Resolves to the String-type overload, which names the files topicIcon0 + type,
                // topicIcon1 + type, and so on.
                uploadRquestFileListNetWork(key, type, fileArrayList, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Same flow again, but type gives a per-file extension; files beyond the end of that list fall
     * back to .png.
     */
    public void executeUploadFile(String key, List<String> type, List<File> fileArrayList, Parameter paramter) {
        if (this.paramter == null) {
            addParameter(paramter);
        }
        handlerParam(paramter);
        handlerUrl(paramter);
        boolean netWorkTag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        netWorkTag = isEmpty(paramter.getUrl(), netWorkTag);
        if (paramter.getId() == -1) {
            netWorkTag = false;
        }
        if (netWorkTag) {
            Method method = paramter.getMethod();
            if (Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (Method.UPLOAD.equals(method)) {
                uploadRquestFileListNetWork(key, type, fileArrayList, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Interface entry point taking a Parameter directly. An UPLOAD here sends the headers and body
     * with key "key" and an empty file map.
     */
    @Override
    public void execute(Parameter paramter) {
        if (this.paramter == null) {
            addParameter(paramter);
        }
        handlerParam(paramter);
        handlerUrl(paramter);
        boolean netWorkTag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        netWorkTag = isEmpty(paramter.getUrl(), netWorkTag);
        if (paramter.getId() == -1) {
            netWorkTag = false;
        }
        if (netWorkTag) {
            Method method = paramter.getMethod();
            if (Method.GET.equals(method)) {
                // Debug log output only; it has no effect on the request.
                LUtil.e("TAG", "1111111");
                LUtil.e("TAG", "bean:" + paramter.getBeanClass());
                getRquestNetWork(paramter.getBeanClass());
            } else if (Method.POST.equals(method)) {
                LUtil.e("TAG", "1111111");
                LUtil.e("TAG", "bean:" + paramter.getBeanClass());
                postRquestNetWork(paramter.getBeanClass());
            } else if (Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (Method.UPLOAD.equals(method)) {
                // An empty path list means the loop in uploadRquestNetWork adds no files.
                uploadRquestNetWork("key", new ArrayList<>(), paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Lets the Parameter's RequestFilter modify the header and body lists in place before they are
     * read; nothing happens when no filter is set.
     */
    private void handlerParam(Parameter paramter) {
        RequestFilter paramFilter = paramter.getParamFilter();
        if (paramFilter != null) {
            paramFilter.filter(paramter.getHeadParameter(), paramter.getBodyParameter());
        }
    }


    @Override
    public void execute() {
        if (paramter == null) {
            throw new RuntimeException("网络请求配置错误,请检查parameter初始值\"没有调用method:addParameter()\"");
        }
        execute(paramter);
    }


    public boolean isEmpty(String param, boolean netWorkTag) {
        if (StringUtil.getInstance().isEmpty(param)) {
            return false;
        } else {
            return netWorkTag;
        }
    }

    /**
     * Stores the Parameter for the builders and returns this for chaining. It first makes sure the
     * body carries an appType field.
     */
    public OKHttpImple addParameter(Parameter parameter) {
        boolean isexistence = false;
        if (parameter != null && parameter.getBodyParameter() != null) {
            // Checks every body entry; a match on any index marks appType as present, so an
            // existing value is never overwritten or duplicated.
            for (int i = 0; i < parameter.getBodyParameter().size(); i++) {
                if ("appType".equals(parameter.getBodyParameter().get(i).key)) {
                    isexistence = true;
                }
            }
        }
        // Adds appType=yezhuApp when no entry has that key, which includes the case where the body
        // list is null.
        if (!isexistence)
            parameter.addBodyParameter("appType", "yezhuApp");
        this.paramter = parameter;
        return this;
    }

    /**
     * Mutates the Parameter's URL in place. For GET it first replaces the URL with the result of
     * parameter.handlerUrl(); then any URL not starting with "http" gets AppConfig.baseURL
     * prepended.
     */
    private void handlerUrl(Parameter parameter) {
        if (parameter.getMethod() == Method.GET) {
            parameter.setUrl(parameter.handlerUrl());
        }
        // The prefix test also accepts https URLs as absolute. A relative path such as "user/info"
        // becomes AppConfig.baseURL followed by "user/info".
        if (!parameter.getUrl().startsWith("http")) {
            String s = AppConfig.baseURL + parameter.getUrl();
            parameter.setUrl(AppConfig.baseURL + parameter.getUrl());
        }
    }

    /**
     * Builds a GET with the stored headers, URL and id, then picks the callback from cls. The
     * request is built before the type check, so on an error code the built call is never
     * executed.
     */
    public <T> void getRquestNetWork(Class<T> cls) {
        LUtil.e("TAG", "555555");
        GetBuilder getBuilder = OkHttpUtils.get();
        handlerHead(getBuilder);
        // The id set here is the one the callbacks report with, so the receiver can tell
        // concurrent requests apart.
        RequestCall build = getBuilder.url(paramter.getUrl()).id(paramter.getId()).build();
        // String and List are matched by identity first, since neither is handled by the
        // generic-interface inspection below.
        if (cls == String.class) {
            LUtil.e("TAG", "2222222");
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            LUtil.e("TAG", "333333");
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            LUtil.e("TAG", "44444");
            // Only the first implemented interface is inspected; interfaces declared after it are
            // ignored.
            Type[] types = cls.getGenericInterfaces();
            // A class with no interfaces, or whose first interface is not generic, cannot be
            // inspected, so error 10001 is reported and no request is sent.
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            // The first interface is known to be generic here.
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            // Reported as 10002 when the generic interface exposes no type arguments.
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            // The first type argument decides the callback. For a bean implementing
            // Foo<List<Item>>, the argument List<Item> is parameterized, so ListCallback is used.
            // Foo<Item> gives BeanCallback, and class Bar<T> implements Foo<T> gives a
            // TypeVariable and error 10004.
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                // Any first argument that is neither parameterized nor a type variable, such as a
                // plain class, is parsed as a single bean.
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }

    /**
     * Records the code in the err field and notifies the current receiver. It needs
     * netWorkAbstract already set, which each execute overload does before dispatching.
     */
    public void handlerError(int code) {
        err = new ErrorBean();
        err.setErrorCode(code);
        // Failure and onAfter use the fixed id 16842960 here, not the request's own id.
        netWorkAbstract.onFalue(16842960, err);
        netWorkAbstract.onAfter(16842960);
    }

    /**
     * Copies every stored header onto the builder in list order; a null list adds none.
     */
    private void handlerHead(OkHttpRequestBuilder getBuilder) {
        List<HeadParameter> headParameter = paramter.getHeadParameter();
        if (headParameter != null) {//如果有header值
            for (HeadParameter parameter : headParameter) {
                getBuilder.addHeader(parameter.key, parameter.value);
            }
        }
    }

    /**
     * Copies every stored body parameter as a form field; a null list adds none.
     */
    private void handlerBody(PostFormBuilder builder) {
        List<BodyParameter> bodyParameter = paramter.getBodyParameter();
        if (bodyParameter != null) {//如果有body值
            for (BodyParameter boparameter : bodyParameter) {
                builder.addParams(boparameter.key, boparameter.value);
            }
        }
    }

    /**
     * Chooses between a form POST and a JSON string POST, then selects the callback exactly as the
     * GET path does.
     */
    private <T> void postRquestNetWork(Class<T> cls) {
        RequestCall build;
        // With no content string, headers and body parameters are sent as form fields.
        if (StringUtil.getInstance().isEmpty(paramter.getContent())) {
            PostFormBuilder rfbuilder = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
            handlerHead(rfbuilder);
            handlerBody(rfbuilder);
            build = rfbuilder.build();
        } else {
            // With content present, the body is that string sent as JSON, and the body parameter
            // list is not sent at all.
            PostStringBuilder psb = OkHttpUtils.postString().url(paramter.getUrl());
            handlerHead(psb);
            build = psb.mediaType(MediaType.parse("application/json; charset=utf-8")).
                    id(paramter.getId()).
                    content(paramter.getContent()).build();
        }
        // Same String, List and generic-interface selection as in getRquestNetWork, with the same
        // error codes.
        if (cls == String.class) {
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            Type[] types = cls.getGenericInterfaces();
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }

    /**
     * Multipart POST of headers, body fields and images read from file paths.
     */
    private <T> void uploadRquestNetWork(String key, ArrayList<String> imgPathArrayList, Class<T> cls) {
        PostFormBuilder rfbuilder = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(rfbuilder);
        handlerBody(rfbuilder);
        Map<String, File> files = new HashMap<>();
        // Each path becomes a part named by its index. Two paths give topicIcon0.jpg and
        // topicIcon1.jpg, so names never collide within one call.
        for (int i = 0; i < imgPathArrayList.size(); i++) {
            files.put("topicIcon" + i + ".jpg", new File(imgPathArrayList.get(i)));
        }
        // Every image goes under the single form key passed in.
        handlerFile(key, files, rfbuilder);
        RequestCall build = rfbuilder.build();
        // Callback selection and error codes match getRquestNetWork.
        if (cls == String.class) {
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            Type[] types = cls.getGenericInterfaces();
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }

    /**
     * Multipart POST of ready File objects under one key; they share the extension type.
     */
    private <T> void uploadRquestFileListNetWork(String key, String type, List<File> fileArrayList, Class<T> cls) {
        PostFormBuilder rfbuilder = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(rfbuilder);
        handlerBody(rfbuilder);
        Map<String, File> files = new HashMap<>();
        for (int i = 0; i < fileArrayList.size(); i++) {
            // With type ".png" and three files, the names are topicIcon0.png, topicIcon1.png and
            // topicIcon2.png.
            files.put("topicIcon" + i + type, fileArrayList.get(i));
        }
        handlerFile(key, files, rfbuilder);
        RequestCall build = rfbuilder.build();
        if (cls == String.class) {
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            Type[] types = cls.getGenericInterfaces();
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }

    /**
     * Like the String-type overload, but each file takes the extension at its own index in type.
     */
    private <T> void uploadRquestFileListNetWork(String key, List<String> type, List<File> fileArrayList, Class<T> cls) {
        PostFormBuilder rfbuilder = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(rfbuilder);
        handlerBody(rfbuilder);
        Map<String, File> files = new HashMap<>();
        for (int i = 0; i < fileArrayList.size(); i++) {
            // Falls back to .png once type runs out. With types [".jpg"] and two files, the names
            // are topicIcon0.jpg and topicIcon1.png.
            if (type.size() > i) {
                files.put("topicIcon" + i + type.get(i), fileArrayList.get(i));
            } else {
                files.put("topicIcon" + i + ".png", fileArrayList.get(i));
            }
        }
        handlerFile(key, files, rfbuilder);
        RequestCall build = rfbuilder.build();
        // Callback selection and error codes match getRquestNetWork.
        if (cls == String.class) {
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            Type[] types = cls.getGenericInterfaces();
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }

    /**
     * All multipart attachments pass through here, so the naming maps built by the upload methods
     * are what the builder receives.
     */
    private void handlerFile(String key, Map<String, File> files, PostFormBuilder builder) {
        builder.files(key, files);
    }

    private void downloadRquestNetWork() {

    }

    /**
     * Flow matches the other execute overloads; for UPLOAD it sends several file groups, group j
     * under key j with extension type j.
     */
    public void executeUploadFile(List<String> key, List<String> type, List<List<File>> fileArrayList, Parameter paramter) {
        if (this.paramter == null) {
            addParameter(paramter);
        }
        handlerParam(paramter);
        handlerUrl(paramter);
        boolean netWorkTag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        netWorkTag = isEmpty(paramter.getUrl(), netWorkTag);
        if (paramter.getId() == -1) {
            netWorkTag = false;
        }
        if (netWorkTag) {
            Method method = paramter.getMethod();
            if (Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (Method.UPLOAD.equals(method)) {
                uploadRquestFileListNetWork(key, type, fileArrayList, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Flow matches the other execute overloads; for UPLOAD, each group has its own key list and
     * its own list of full file names.
     */
    public void executeUploadFileList(List<List<String>> key, List<List<String>> type, List<List<File>> fileArrayList, Parameter paramter) {
        if (this.paramter == null) {
            addParameter(paramter);
        }
        handlerParam(paramter);
        handlerUrl(paramter);
        boolean netWorkTag = paramter.getnetWorkTag();
        netWorkAbstract = paramter.getNetWorkAbstract();
        netWorkTag = isEmpty(paramter.getUrl(), netWorkTag);
        if (paramter.getId() == -1) {
            netWorkTag = false;
        }
        if (netWorkTag) {
            Method method = paramter.getMethod();
            if (Method.GET.equals(method)) {
                getRquestNetWork(paramter.getBeanClass());
            } else if (Method.POST.equals(method)) {
                postRquestNetWork(paramter.getBeanClass());
            } else if (Method.DOWNLOAD.equals(method)) {
                downloadRquestNetWork();
            } else if (Method.UPLOAD.equals(method)) {
                // Resolves to the list-of-lists upload, whose key and type entries per group
                // decide whether the group shares one key or uses one key per file.
                uploadRquestFileListlistNetWork(key, type, fileArrayList, paramter.getBeanClass());
            }
        } else {
            netWorkAbstract.onFalue(paramter.getId(), err);
            netWorkAbstract.onAfter(paramter.getId());
        }
    }

    /**
     * Multipart POST where group j of fileArrayList is attached under key j. type and
     * fileArrayList must have at least as many entries as key, or get(j) throws.
     */
    private <T> void uploadRquestFileListNetWork(List<String> key, List<String> type, List<List<File>> fileArrayList, Class<T> cls) {
        PostFormBuilder rfbuilder = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(rfbuilder);
        handlerBody(rfbuilder);
        // A new map per group keeps groups apart. With keys [a, b], types [.jpg, .png] and files
        // [[f1, f2], [f3]], key a gets topicIcon0.jpg and topicIcon1.jpg, and key b gets
        // topicIcon0.png.
        for (int j = 0; j < key.size(); j++) {
            Map<String, File> files = new HashMap<>();
            for (int i = 0; i < fileArrayList.get(j).size(); i++) {
                files.put("topicIcon" + i + type.get(j), fileArrayList.get(j).get(i));
            }
            handlerFile(key.get(j), files, rfbuilder);
        }
        RequestCall build = rfbuilder.build();
        // Callback selection and error codes match getRquestNetWork.
        if (cls == String.class) {
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            Type[] types = cls.getGenericInterfaces();
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }

    /**
     * Multipart POST with per-group key lists. Entries of type are used as the full part name, not
     * as an extension appended to topicIcon.
     */
    private <T> void uploadRquestFileListlistNetWork(List<List<String>> key, List<List<String>> type, List<List<File>> fileArrayList, Class<T> cls) {
        PostFormBuilder rfbuilder = OkHttpUtils.post().id(paramter.getId()).url(paramter.getUrl());
        handlerHead(rfbuilder);
        handlerBody(rfbuilder);
        for (int j = 0; j < key.size(); j++) {
            Map<String, File> files = new HashMap<>();
            // A single key takes every file of the group in one map. For example, types
            // [front.png, back.png] with two files attach both under that key.
            if (key.get(j).size() == 1) {
                for (int i = 0; i < fileArrayList.get(j).size(); i++) {
                    if (type.get(j).size() > i) {
                        files.put(type.get(j).get(i), fileArrayList.get(j).get(i));
                    } else {
                        // Files past the end of the type list are named "i", their index and the
                        // first type, so each keeps its own entry in the map. An empty type list
                        // throws here.
                        files.put("i" + i + type.get(j).get(0), fileArrayList.get(j).get(i));
                    }
                }
                handlerFile(key.get(j).get(0), files, rfbuilder);
            } else if (key.get(j).size() > 0) {
                for (int i = 0; i < fileArrayList.get(j).size(); i++) {
                    // The map is cleared before each file so that, when handlerFile is called, it
                    // holds only that one file.
                    files.clear();
                    if (type.get(j).size() > i) {
                        files.put(type.get(j).get(i), fileArrayList.get(j).get(i));
                    } else {
                        // Files past the end of the type list get "i" plus the first type as their
                        // name; an empty type list throws here.
                        files.put("i" + type.get(j).get(0), fileArrayList.get(j).get(i));
                    }
                    // File i is attached under key i of this group.
                    handlerFile(key.get(j).get(i), files, rfbuilder);
                }
            }

        }
        RequestCall build = rfbuilder.build();
        // Callback selection and error codes match getRquestNetWork.
        if (cls == String.class) {
            build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else if (cls == List.class) {
            build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
        } else {
            Type[] types = cls.getGenericInterfaces();
            if (types.length == 0 || !(types[0] instanceof ParameterizedType)) {
                handlerError(10001);
                return;
            }
            ParameterizedType paramterType = (ParameterizedType) types[0];
            Type[] actualTypeArguments = paramterType.getActualTypeArguments();
            if (actualTypeArguments.length == 0) {
                handlerError(10002);
                return;
            }
            Type actualTypeArgument = actualTypeArguments[0];
            if (actualTypeArgument instanceof ParameterizedType) {
                build.execute(new ListCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            } else if (actualTypeArgument instanceof TypeVariable) {
                handlerError(10004);
                return;
            } else {
                build.execute(new BeanCallback<T>(netWorkAbstract, paramter.getJSONFilter(), cls));
            }
        }
    }
}
