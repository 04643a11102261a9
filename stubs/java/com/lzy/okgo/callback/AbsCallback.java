package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's AbsCallback. BaseRequest.execute calls onBefore on the caller's thread,
 * convertSuccess and parseError on OkHttp's thread, and the others on the main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(T t, Call call, Response response);

    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(Call call, Response response, Exception e) {
    }

    public void onCacheError(Call call, Exception e) {
    }

    public void parseError(Call call, Exception e) {
    }

    public void onAfter(T t, Exception e) {
    }

    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
