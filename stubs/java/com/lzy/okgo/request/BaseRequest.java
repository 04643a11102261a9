package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx.RxAdapter;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Stand-in for OkGo 2.x's request builders (GetRequest, PostRequest, PutRequest and DeleteRequest
 * are this one class). A GET sends its params in the query; the other methods send a text or JSON
 * body when one is set, else a multipart body (files, or isMultipart), else a form.
 */
public class BaseRequest {

    private static final MediaType TEXT = MediaType.get("text/plain;charset=utf-8");
    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");
    private static final MediaType FILE = MediaType.get("application/octet-stream");

    private final String method;
    private final String url;
    private final HttpParams params = new HttpParams();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;
    private RequestBody content;
    private boolean multipart;

    public BaseRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** No cache is kept, so the key has no effect. */
    public BaseRequest cacheKey(String cacheKey) {
        return this;
    }

    /** A key given again replaces its value. */
    public BaseRequest params(Map<String, String> map, boolean... isReplace) {
        // The isReplace flag is ignored in this stub, unlike OkGo, where passing false keeps a
        // key's earlier values beside the new one, so a key can be sent more than once.
        params.urlParamsMap.putAll(map);
        return this;
    }

    public BaseRequest params(HttpParams httpParams) {
        params.urlParamsMap.putAll(httpParams.urlParamsMap);
        params.fileParamsMap.putAll(httpParams.fileParamsMap);
        return this;
    }

    public BaseRequest headers(String key, String value) {
        headers.set(key, value);
        return this;
    }

    public BaseRequest upString(String string) {
        content = RequestBody.create(TEXT, string);
        return this;
    }

    public BaseRequest upJson(JSONObject json) {
        content = RequestBody.create(JSON, json.toString());
        return this;
    }

    public BaseRequest isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public Call newCall() {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        RequestBody body = null;
        if (method.equals("GET")) {
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
        } else if (content != null) {
            body = content;
        } else if (multipart || !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> param : params.fileParamsMap.entrySet()) {
                // Every file part is sent as application/octet-stream in this stub, unlike OkGo,
                // which guesses each file's content type from its file name.
                builder.addFormDataPart(param.getKey(), param.getValue().getName(), RequestBody.create(FILE, param.getValue()));
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
                builder.add(param.getKey(), param.getValue());
            }
            body = builder.build();
        }
        Request request = new Request.Builder().url(httpUrl.build()).headers(headers.build())
                .tag(tag).method(method, body).build();
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    public <T> Observable<T> getCall(Converter<T> converter, RxAdapter<T> adapter) {
        return adapter.adapt(this, converter);
    }

    /**
     * onBefore, then the call on OkHttp's thread: success gives onSuccess and onAfter on the main
     * thread; a failed call gives parseError, then (unless cancelled) onError and onAfter; a non-2xx
     * status or a converter error gives onError and onAfter. A timeout is retried first.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(this);
        newCall().enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retries++ < OkGo.getInstance().getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                callback.parseError(call, e);
                if (!call.isCanceled()) {
                    fail(call, null, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T t = callback.convertSuccess(response);
                    main.post(() -> {
                        callback.onSuccess(t, call, response);
                        callback.onAfter(t, null);
                    });
                } catch (Exception e) {
                    fail(call, response, e);
                } finally {
                    response.close();
                }
            }

            private void fail(Call call, Response response, Exception e) {
                main.post(() -> {
                    callback.onError(call, response, e);
                    callback.onAfter(null, e);
                });
            }
        });
    }
}
