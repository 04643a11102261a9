package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 2.x's entry class (com.lzy.okgo.OkGo): the members NetworkManager calls, over
 * one OkHttp 3 client. The client keeps the JVM's default proxy selection.
 */
public class OkGo {

    private static OkGo instance;
    private static Application context;

    private OkHttpClient client = new OkHttpClient();
    private int retryCount;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    /** No response cache is kept, so the mode has no effect. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** Retries of a callback request that timed out. */
    public OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public OkGo setCookieStore(CookieJar cookieStore) {
        client = client.newBuilder().cookieJar(cookieStore).build();
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static BaseRequest get(String url) {
        return new BaseRequest("GET", url);
    }

    public static BaseRequest post(String url) {
        return new BaseRequest("POST", url);
    }

    public static BaseRequest put(String url) {
        return new BaseRequest("PUT", url);
    }

    public static BaseRequest delete(String url) {
        return new BaseRequest("DELETE", url);
    }

    /** Cancels the queued and running calls (callback and Rx alike) made with this tag. */
    public void cancelTag(Object tag) {
        Dispatcher dispatcher = client.dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void cancelAll() {
        client.dispatcher().cancelAll();
    }
}
