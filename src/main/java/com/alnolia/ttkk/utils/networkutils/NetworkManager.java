/*
 * Wraps the OkGo HTTP client behind one lazily created instance, offering GET, POST, PUT and
 * DELETE requests in two styles: callback methods that pass each OkGo callback event on to a
 * listener object, and methods that return RxJava Observables. The Observables emit the reply as a
 * String or a File, or as an object of a given class read from JSON by JsonUtils. init configures
 * OkGo with cache mode, a one-day cache time, a retry count and persistent cookies. Each request
 * carries a caller-supplied tag, so cancelTags can stop it later, and many GET, DELETE and POST
 * requests use the URL as their cache key. Nested helpers build JSON bodies and query URLs, and
 * the abstract listener classes give empty defaults, with ParsedCallbackListener taking its JSON
 * target type from its own generic type argument.
 */
package com.alnolia.ttkk.utils.networkutils;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okrx.RxAdapter;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;
import rx.Observable;
import rx.functions.Func1;

/**
 * Singleton facade for OkGo,GSON and RxJava
 */
public class NetworkManager {
    /**
     * Empty-string constant, used as UrlBuilder's SUFFIX and as the origin header value in
     * deleteWithHeaders.
     */
    public static final String EMPTY = "";
    /**
     * Passed to OkGo.setCacheTime in init; taken as milliseconds, 86,400,000 is 24 × 60 × 60 ×
     * 1000, one day.
     */
    public static final long CACHE_TIME = 86400000L;
    /**
     * Retry count handed to OkGo in init; no request method here sets its own.
     */
    public static final int RETRY_COUNT = 3;
    /**
     * Created on the first getInstance call; NetworkManager keeps no other per-instance state, so
     * its methods work only through OkGo's own global state.
     */
    private static NetworkManager instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private NetworkManager() {
    }

    /**
     * Returns the single instance, creating it on the first call; the null check is repeated
     * inside the lock so that a thread that waited for the lock reuses the instance made by the
     * thread ahead of it.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must receive the Application before OkGo.getInstance is configured, since OkGo.init runs
     * first; the request methods below build on the OkGo settings applied here.
     */
    public void init(Application application) {
        OkGo.init(application);
        // The setters are one chain, so an exception stops the chain at the failing call and later
        // settings are not applied; only the message is logged and init still returns normally.
        try {
            OkGo.getInstance()
                    .setCacheMode(CacheMode.DEFAULT)
                    .setCacheTime(CACHE_TIME)
                    .setRetryCount(RETRY_COUNT)
                    .setCookieStore(new PersistentCookieStore());
        } catch (Exception e) {
            Logger.e("NetworkManager", e.getMessage());
        }
    }

    /**
     * Asynchronous GET whose body StringCallback turns into a String. Cache hits go to the
     * listener's onStringCache and completion to onStringAfter, not to onCacheSuccess and onAfter.
     * The full URL, query included, is the cache key, so two calls with the same URL string share
     * one cache entry, and the tag lets cancelTags stop the request.
     */
    public void getString(String url, Object tag, final StringCallbackListener listener) {
        OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .execute(
                        new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                listener.onSuccess(s, call, response);
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                // Every override except onSuccess calls super first, so
                                // StringCallback's own handling runs before the listener sees the
                                // event.
                                super.onBefore(request);
                                listener.onBefore(request);
                            }

                            @Override
                            public void onCacheSuccess(String s, Call call) {
                                super.onCacheSuccess(s, call);
                                listener.onStringCache(s, call);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                listener.onError(call, response, e);
                            }

                            @Override
                            public void onCacheError(Call call, Exception e) {
                                super.onCacheError(call, e);
                                listener.onCacheError(call, e);
                            }

                            @Override
                            public void parseError(Call call, Exception e) {
                                super.parseError(call, e);
                                listener.onParseError(call, e);
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                super.onAfter(s, e);
                                listener.onStringAfter(s, e);
                            }

                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                                listener.onUpProgress(currentSize, totalSize, progress, networkSpeed);
                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                listener.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
                            }
                        }
                );
    }

    /**
     * GET whose conversion is done by the listener's parse, so with a ParsedCallbackListener the
     * JSON body is read into the listener's type argument. The resulting T then reaches onSuccess,
     * onCacheSuccess and onAfter unchanged. Like getString, it uses the URL as cache key and
     * forwards both progress events.
     */
    public <T> void getParsed(String url, Object tag, final ParsedCallbackListener<T> l) {
        OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .execute(
                        new ObjectCallback<T>() {
                            @Override
                            public T convertSuccess(Response response) throws Exception {
                                // Conversion is left wholly to the listener; any exception thrown
                                // by parse leaves convertSuccess as it is, and for a
                                // ParsedCallbackListener<Void> the result is null without the body
                                // being read.
                                return l.parse(response);
                            }

                            @Override
                            public void onSuccess(T t, Call call, Response response) {
                                l.onSuccess(t, call, response);
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                l.onBefore(request);
                            }

                            @Override
                            public void onCacheSuccess(T data, Call call) {
                                super.onCacheSuccess(data, call);
                                l.onCacheSuccess(data, call);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                l.onError(call, response, e);
                            }

                            @Override
                            public void onCacheError(Call call, Exception e) {
                                super.onCacheError(call, e);
                                l.onCacheError(call, e);
                            }

                            @Override
                            public void parseError(Call call, Exception e) {
                                super.parseError(call, e);
                                l.onParseError(call, e);
                            }

                            @Override
                            public void onAfter(T t, Exception e) {
                                super.onAfter(t, e);
                                l.onAfter(t, e);
                            }

                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                                l.onUpProgress(currentSize, totalSize, progress, networkSpeed);
                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                l.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
                            }
                        }
                );
    }

    /**
     * GET whose body FileCallback saves to a File with its default settings. Cache hits reach the
     * listener as onFileCacheSuccess and completion as onFileAfter, so a FileCallbackListener
     * subclass overrides those two methods to see them. The URL is the cache key.
     */
    public void getFile(String url, Object tag, final FileCallbackListener l) {
        OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .execute(
                        new FileCallback() {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                l.onSuccess(file, call, response);
                            }

                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                l.onBefore(request);
                            }

                            @Override
                            public void onCacheSuccess(File file, Call call) {
                                super.onCacheSuccess(file, call);
                                l.onFileCacheSuccess(file, call);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                l.onError(call, response, e);
                            }

                            @Override
                            public void onCacheError(Call call, Exception e) {
                                super.onCacheError(call, e);
                                l.onCacheError(call, e);
                            }

                            @Override
                            public void parseError(Call call, Exception e) {
                                super.parseError(call, e);
                                l.onParseError(call, e);
                            }

                            @Override
                            public void onAfter(File file, Exception e) {
                                super.onAfter(file, e);
                                l.onFileAfter(file, e);
                            }

                            @Override
                            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                                l.onUpProgress(currentSize, totalSize, progress, networkSpeed);
                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                                l.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
                            }
                        }
                );
    }

    /**
     * DELETE with params added through params(params, true), converted by the listener's parse as
     * in getParsed. Unlike getParsed, neither this method nor delete overrides upProgress or
     * downloadProgress, so the listener's onUpProgress and onDownloadProgress are not called from
     * these requests.
     */
    public <T> void deleteWithParams(String url, Object tag, Map<String, String> params, final ParsedCallbackListener<T> l) {
        OkGo.delete(url).tag(tag).params(params, true).cacheKey(url).execute(new ObjectCallback<T>() {
            @Override
            public T convertSuccess(Response response) throws Exception {
                return l.parse(response);
            }

            @Override
            public void onSuccess(T t, Call call, Response response) {
                l.onSuccess(t, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                l.onError(call, response, e);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                l.onBefore(request);
            }

            @Override
            public void onCacheSuccess(T data, Call call) {
                super.onCacheSuccess(data, call);
                l.onCacheSuccess(data, call);
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
                l.onCacheError(call, e);
            }

            @Override
            public void parseError(Call call, Exception e) {
                super.parseError(call, e);
                l.onParseError(call, e);
            }

            @Override
            public void onAfter(T t, Exception e) {
                super.onAfter(t, e);
                l.onAfter(t, e);
            }
        });

    }

    /**
     * Same as deleteWithParams without any parameters; with a ParsedCallbackListener<Void>, parse
     * returns null, so an empty reply body is never read.
     */
    public <T> void delete(String url, Object tag, final ParsedCallbackListener<T> l) {
        OkGo.delete(url).tag(tag).cacheKey(url).execute(new ObjectCallback<T>() {

            @Override
            public T convertSuccess(Response response) throws Exception {
                return l.parse(response);
            }

            @Override
            public void onSuccess(T t, Call call, Response response) {
                l.onSuccess(t, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                l.onError(call, response, e);
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                l.onBefore(request);
            }

            @Override
            public void onCacheSuccess(T data, Call call) {
                super.onCacheSuccess(data, call);
                l.onCacheSuccess(data, call);
            }

            @Override
            public void onCacheError(Call call, Exception e) {
                super.onCacheError(call, e);
                l.onCacheError(call, e);
            }

            @Override
            public void parseError(Call call, Exception e) {
                super.parseError(call, e);
                l.onParseError(call, e);
            }

            @Override
            public void onAfter(T t, Exception e) {
                super.onAfter(t, e);
                l.onAfter(t, e);
            }
        });

    }

    /**
     * POST that sends jsonString as the raw body through upString; no cacheKey is set, unlike the
     * GET and DELETE methods. Events reach the listener exactly as in getString, including
     * onStringCache and onStringAfter.
     */
    public void postString(String url, Object tag, String jsonString, final StringCallbackListener l) {
        OkGo.post(url)
                .tag(tag)
                .upString(jsonString)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        l.onSuccess(s, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        l.onBefore(request);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        l.onStringCache(s, call);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        l.onError(call, response, e);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        super.onCacheError(call, e);
                        l.onCacheError(call, e);
                    }

                    @Override
                    public void parseError(Call call, Exception e) {
                        super.parseError(call, e);
                        l.onParseError(call, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        l.onStringAfter(s, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        l.onUpProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        l.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }

    /**
     * POST whose body is jsonMap turned into a JSONObject, so every value goes out as a JSON
     * string: an entry id→"5" is sent as {"id":"5"}, not as a number. Callbacks follow getString,
     * and no cache key is set.
     */
    public void postJson(String url, Object tag, Map<String, String> jsonMap, final StringCallbackListener l) {
        // Built before the request, in the caller's thread.
        JSONObject jsonObject = new JSONObject(jsonMap);
        OkGo.post(url)
                .tag(tag)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        l.onSuccess(s, call, response);
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        l.onBefore(request);
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                        super.onCacheSuccess(s, call);
                        l.onStringCache(s, call);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        l.onError(call, response, e);
                    }

                    @Override
                    public void onCacheError(Call call, Exception e) {
                        super.onCacheError(call, e);
                        l.onCacheError(call, e);
                    }

                    @Override
                    public void parseError(Call call, Exception e) {
                        super.parseError(call, e);
                        l.onParseError(call, e);
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        l.onStringAfter(s, e);
                    }

                    @Override
                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.upProgress(currentSize, totalSize, progress, networkSpeed);
                        l.onUpProgress(currentSize, totalSize, progress, networkSpeed);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        l.onDownloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }

    /**
     * Observable form of getString: StringConvert turns the body into a String and RxAdapter wraps
     * the call as an Observable<String>, with the same tag and URL cache key.
     */
    public Observable<String> getStringObservable(String url, Object tag) {
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }

    /**
     * GET whose string reply is mapped to clz by JsonUtils.fromJson. Since only a Class is passed,
     * a generic target such as a list keeps no element type here, unlike ParsedCallbackListener.
     * Under RxJava's map, an exception thrown by fromJson reaches the subscriber's onError rather
     * than the caller.
     */
    public <T> Observable<T> getObservable(String url, Object tag, final Class<T> clz) {
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(
                        new Func1<String, T>() {
                            @Override
                            public T call(String s) {
                                return parseJson(s);
                            }

                            private T parseJson(String s) {
                                return JsonUtils.fromJson(s, clz);
                            }
                        }
                );
    }

    /**
     * Observable GET that writes the body to a file through FileConvert's no-argument settings and
     * emits that File.
     */
    public Observable<File> getFileObservable(String url, Object tag) {
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(new FileConvert(), RxAdapter.<File>create());
    }

    /**
     * Same as getFileObservable, but FileConvert is given dir to decide where the file goes.
     */
    public Observable<File> getFileObservableInDir(String url, Object tag, String dir) {
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(new FileConvert(dir), RxAdapter.<File>create());
    }

    /**
     * Same as getFileObservableInDir, with fileName also passed to FileConvert.
     */
    public Observable<File> getFileObservableNamed(String url, Object tag, String dir, String fileName) {
        return OkGo.get(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(new FileConvert(dir, fileName), RxAdapter.<File>create());
    }

    /**
     * Observable form of postString: raw string body, no cache key, reply emitted as text.
     */
    public Observable<String> postStringObservable(String url, Object tag, String jsonString) {
        return OkGo.post(url)
                .tag(tag)
                .upString(jsonString)
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }

    //传输 Json的POST请求
    public Observable<String> postJsonObservable(String url, Object tag, Map<String, String> jsonMap) {
        // Values of jsonMap become JSON strings, as in postJson; the subscriber gets the reply
        // text unparsed.
        return OkGo.post(url)
                .tag(tag)
                .upJson(new JSONObject(jsonMap))
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }

    /**
     * Sends paramsMap as request parameters rather than a JSON body, and emits the reply unparsed;
     * postFormTyped is the same request with the reply mapped to clz.
     */
    public Observable<String> post(String url, Object tag, Map<String, String> paramsMap) {
        return OkGo.post(url)
                .tag(tag)
                .params(paramsMap)
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }

    /**
     * Same request as post, with the reply text mapped to clz by JsonUtils.fromJson; a failed
     * mapping arrives as onError.
     */
    public <T> Observable<T> postFormTyped(String url, Object tag, Map<String, String> paramsMap, final Class<T> clz) {
        return OkGo.post(url)
                .tag(tag)
                .params(paramsMap)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }
    
    /**
     * PUT with a JSON body built from jsonMap, all values as strings; no cache key, and the reply
     * is mapped to clz.
     */
    public <T> Observable<T> putJsonTyped(String url, Object tag, Map<String, String> jsonMap, final Class<T> clz) {
        return OkGo.put(url)
                .tag(tag)
                .upJson(new JSONObject(jsonMap))
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }
    

    /**
     * POST of httpParams with isMultipart(true), which asks OkGo for a multipart body; it takes an
     * HttpParams rather than a Map and otherwise matches postFormTyped, reply mapped to clz.
     */
    public <T> Observable<T> postMultipart(String url, Object tag, HttpParams httpParams, final Class<T> clz) {
        return OkGo.post(url)
                .isMultipart(true)
                .tag(tag)
                .params(httpParams)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }

    /**
     * POST with no body, using the URL as cache key; the reply is mapped to clz.
     */
    public <T> Observable<T> postTyped(String url, Object tag, final Class<T> clz) {
        return OkGo.post(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }

    /**
     * Same JSON body as putJsonTyped but sent with POST and with the URL as cache key; reply
     * mapped to clz.
     */
    public <T> Observable<T> postJsonTyped(String url, Object tag, Map<String, String> jsonMap, final Class<T> clz) {
        return OkGo.post(url)
                .tag(tag)
                .cacheKey(url)
                .upJson(new JSONObject(jsonMap))
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }

    /**
     * PUT with no body and no cache key; fromJson is called straight from call rather than through
     * a parseJson helper, with the same result.
     */
    public <T> Observable<T> putTyped(String url, Object tag, final Class<T> clz) {
        return OkGo.put(url)
                .tag(tag)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }

    /**
     * DELETE with the URL as cache key, reply mapped to clz; the Observable counterpart of delete.
     */
    public <T> Observable<T> deleteTyped(String url, Object tag, final Class<T> clz) {
        return OkGo.delete(url)
                .tag(tag)
                .cacheKey(url)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }
    
    /**
     * DELETE that carries a JSON body built from jsonMap, values as strings, and emits the raw
     * reply text.
     */
    public Observable<String> deleteJsonObservable(String url, Object tag, Map<String, String> jsonMap) {
        return OkGo.delete(url)
                .tag(tag)
                .upJson(new JSONObject(jsonMap))
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }
    
    /**
     * DELETE with paramsMap as request parameters and the reply mapped to clz; no cache key,
     * unlike deleteTyped.
     */
    public <T> Observable<T> deleteParamsTyped(String url, Object tag, Map<String, String> paramsMap, final Class<T> clz) {
        return OkGo.delete(url)
                .tag(tag)
                .params(paramsMap)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }

    /**
     * DELETE that sets an origin header to EMPTY before sending; no cache key, reply mapped to
     * clz.
     */
    public <T> Observable<T> deleteWithHeaders(String url, Object tag, final Class<T> clz) {
        return OkGo.delete(url)
                .tag(tag)
                .headers("origin", EMPTY)
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return parseJson(s);
                    }

                    private T parseJson(String s) {
                        return JsonUtils.fromJson(s, clz);
                    }
                });
    }

    /**
     * Cancels requests started with any of the given tags, meaning the tag object passed to a
     * request method; with no arguments the loop does nothing.
     */
    public void cancelTags(Object... tags) {
        for (Object tag : tags) {
            // Each tag is cancelled on its own; a tag listed twice is simply cancelled twice.
            OkGo.getInstance().cancelTag(tag);
        }
    }

    /**
     * Cancels every request OkGo is tracking, whatever its tag.
     */
    public void cancelAll() {
        OkGo.getInstance().cancelAll();
    }

    // JSON string generator
    public static class JsonParams {

        /**
         * Each put method writes into this object and returns this, so calls chain; build
         * serialises its current contents. Example: put("a", "x").putInt("n", 2).build() gives
         * {"a":"x","n":2}.
         */
        private JSONObject json;

        public JsonParams() {
            json = new JSONObject();
        }

        /**
         * A later put with the same key replaces the earlier value; under Android's org.json a
         * null value removes the key, and a null key throws JSONException.
         */
        public JsonParams put(String key, String value) throws JSONException {
            json.put(key, value);
            return this;
        }

        /**
         * Stored as a JSON number, unlike put, which stores the text form.
         */
        public JsonParams putInt(String key, int value) throws JSONException {
            json.put(key, value);
            return this;
        }

        public JsonParams putLong(String key, long value) throws JSONException {
            json.put(key, value);
            return this;
        }

        /**
         * org.json rejects NaN and infinite doubles with a JSONException, so those values cannot
         * be put.
         */
        public JsonParams putDouble(String key, double value) throws JSONException {
            json.put(key, value);
            return this;
        }

        public JsonParams putBoolean(String key, boolean value) throws JSONException {
            json.put(key, value);
            return this;
        }

        /**
         * Returns compact JSON text of what has been put so far; the object is not reset, so more
         * keys can be added and build called again.
         */
        public String build() {
            return json.toString();
        }

    }

    // url parameters generator
    public static class UrlBuilder {

        /**
         * Joined onto the host in BASE_URL, which the no-argument constructor starts from.
         */
        private static final String API_PREFIX = "/api/v1.1";
        private static final String BASE_URL = "http://api.tt.video.example" + API_PREFIX;
        private static final String SUFFIX = EMPTY;

        /**
         * Makes setPath act only once: after the first successful call, later paths are ignored
         * without error.
         */
        private boolean pathSet;
        /**
         * Shared by all add methods: the first parameter added gets '?' and each later one '&'. It
         * starts true whatever base the builder was given, so a base that already holds a query
         * string still gets another '?'.
         */
        private boolean firstParam = true;
        /**
         * Holds the URL built so far; every method only appends to it, and nothing is ever
         * removed.
         */
        private StringBuilder builder;

        public UrlBuilder() {
            builder = new StringBuilder(BASE_URL);
        }

        /**
         * Starts from a caller-given base instead of BASE_URL; the base is used as is, with no
         * separator added before the path.
         */
        public UrlBuilder(String base) {
            builder = new StringBuilder(base);
        }

        /**
         * Appends path verbatim, so it must bring its own leading '/'. An empty or null path
         * throws only on the first call, and calling it after any parameter puts the path after
         * the query. Example: new UrlBuilder("x").setPath("/a").setPath("/b").toUrl() gives "x/a".
         */
        public UrlBuilder setPath(String path) throws RuntimeException {
            if (!pathSet) {
                if (TextUtils.isEmpty(path)) {
                    throw new RuntimeException("path must not be empty");
                }
                builder.append(path);
                pathSet = true;
            }

            return this;
        }

        /**
         * Only the value is percent-encoded by Uri.encode; the key goes in unchanged. Example:
         * addStringParam("q", "a b").addIntParam("n", 2) appends "?q=a%20b&n=2".
         */
        public UrlBuilder addStringParam(String key, String value) throws RuntimeException {
            if (TextUtils.isEmpty(key)) {
                throw new RuntimeException("param key must not be empty");
            }
            if (firstParam) {
                builder.append("?");
                firstParam = false;
            } else {
                builder.append("&");
            }
            builder.append(key).append("=").append(Uri.encode(value));
            return this;
        }

        /**
         * Same separator logic as addStringParam; the int is appended in decimal and needs no
         * encoding.
         */
        public UrlBuilder addIntParam(String key, int value) throws RuntimeException {
            if (TextUtils.isEmpty(key)) {
                throw new RuntimeException("param key must not be empty");
            }
            if (firstParam) {
                builder.append("?");
                firstParam = false;
            } else {
                builder.append("&");
            }
            builder.append(key).append("=").append(value);
            return this;
        }

        /**
         * The float is appended with Java's float-to-text conversion, so 1.5f gives "1.5" and
         * 1e10f gives "1.0E10".
         */
        public UrlBuilder addFloatParam(String key, float value) throws RuntimeException {
            if (TextUtils.isEmpty(key)) {
                throw new RuntimeException("param key must not be empty");
            }
            if (firstParam) {
                builder.append("?");
                firstParam = false;
            } else {
                builder.append("&");
            }
            builder.append(key).append("=").append(value);
            return this;
        }

        /**
         * Appends the value as "true" or "false".
         */
        public UrlBuilder addBooleanParam(String key, boolean value) throws RuntimeException {
            if (TextUtils.isEmpty(key)) {
                throw new RuntimeException("param key must not be empty");
            }
            if (firstParam) {
                builder.append("?");
                firstParam = false;
            } else {
                builder.append("&");
            }
            builder.append(key).append("=").append(value);
            return this;
        }

        /**
         * Returns the accumulated URL without clearing the builder, so later calls can extend the
         * same URL.
         */
        public String toUrl() {
            return builder != null ? builder.toString() : null;
        }

    }

    /**
     * Callback contract that the request methods forward OkGo events to: parse turns a raw
     * response into T, and the other methods mirror OkGo's callback stages, from onBefore through
     * onAfter, plus progress.
     */
    public interface ResponseListener<T> {

        /**
         * Called from convertSuccess in getParsed, deleteWithParams and delete; whatever it
         * returns is the T later given to onSuccess and onAfter.
         */
        T parse(Response response) throws Exception;

        void onBefore(BaseRequest request);

        void onCacheSuccess(T data, Call call);

        void onSuccess(T t, Call call, Response response);

        void onCacheError(Call call, Exception e);

        void onError(Call call, Response response, Exception e);

        void onParseError(Call call, Exception e);

        void onAfter(T t, Exception e);

        void onUpProgress(long currentSize, final long totalSize, final float progress, long networkSpeed);

        void onDownloadProgress(long currentSize, final long totalSize, final float progress, long networkSpeed);

    }

    /**
     * Gives empty defaults for every event. getString, postString and postJson call onStringCache
     * and onStringAfter directly, so a subclass overrides those, not onCacheSuccess and onAfter,
     * to see cache hits and completion. The default onCacheSuccess and onAfter forward to the same
     * two methods, so both entry points end up in one place.
     */
    public static abstract class StringCallbackListener implements ResponseListener<String> {

        @Override
        public String parse(Response response) throws Exception {
            return convertString(response);
        }

        /**
         * Hook that parse delegates to; returns null unless a subclass overrides it.
         */
        public String convertString(Response response) throws Exception {
            return null;
        }

        @Override
        public void onBefore(BaseRequest request) {

        }

        @Override
        public void onCacheSuccess(String data, Call call) {
            // Forwards to onStringCache, so a subclass that overrides only onStringCache also sees
            // cache hits that arrive through onCacheSuccess.
            onStringCache(data, call);
        }

        @Override
        public void onCacheError(Call call, Exception e) {

        }

        @Override
        public void onError(Call call, Response response, Exception e) {

        }

        @Override
        public void onParseError(Call call, Exception e) {

        }

        @Override
        public void onAfter(String s, Exception e) {
            onStringAfter(s, e);
        }

        @Override
        public void onUpProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {

        }

        @Override
        public void onDownloadProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {

        }

        public void onStringCache(String s, Call call) {

        }

        public void onStringAfter(String s, Exception e) {

        }

    }

    /**
     * Same layout as StringCallbackListener for File results: getFile calls onFileCacheSuccess and
     * onFileAfter directly, and the default onCacheSuccess and onAfter forward to them.
     */
    public static abstract class FileCallbackListener implements ResponseListener<File> {

        @Override
        public File parse(Response response) throws Exception {
            return convertFile(response);
        }

        /**
         * Hook that parse delegates to; returns null unless a subclass overrides it.
         */
        public File convertFile(Response response) throws Exception {
            return null;
        }

        @Override
        public void onBefore(BaseRequest request) {
            
        }

        @Override
        public void onCacheSuccess(File data, Call call) {
            onFileCacheSuccess(data, call);
        }

        @Override
        public void onCacheError(Call call, Exception e) {
            
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            
        }

        @Override
        public void onParseError(Call call, Exception e) {
            
        }

        @Override
        public void onAfter(File file, Exception e) {
            onFileAfter(file, e);
        }

        @Override
        public void onUpProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {
            
        }

        @Override
        public void onDownloadProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {
            
        }

        public void onFileCacheSuccess(File data, Call call) {
            
        }

        public void onFileAfter(File file, Exception e) {
            
        }

    }

    /**
     * Its parse reads T from the subclass's declared type argument, so it must be created as a
     * direct subclass with a concrete type, for example new ParsedCallbackListener<User>() {}.
     * Every event method is an empty default, so callers override only the events they need.
     */
    public static abstract class ParsedCallbackListener<T> implements ResponseListener<T> {

        @Override
        public T parse(Response response) throws Exception {
            // For that anonymous class, getGenericSuperclass is ParsedCallbackListener<User> and
            // argument 0 is User. If the listener's class extends another subclass, its generic
            // superclass is a plain Class and the cast throws ClassCastException. A subclass
            // declared with a type variable yields that variable rather than a concrete type.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Logger.e("NetworkManager", "" + type.getClass());
            // A Void type argument means no body is expected, so null is returned without touching
            // the response body.
            if (type == Void.class) {
                return null;
            }
            // Streams the body's characters through a Gson JsonReader into JsonUtils.fromJson with
            // the full Type, so a target such as List<User> keeps its element type; any exception
            // propagates out of parse.
            return JsonUtils.fromJson(new JsonReader(response.body().charStream()), type);
        }

        /**
         * Empty defaults, so a subclass overrides only the events it cares about.
         */
        @Override
        public void onBefore(BaseRequest request) {}

        @Override
        public void onCacheSuccess(T data, Call call) {}

        @Override
        public void onCacheError(Call call, Exception e) {}

        @Override
        public void onError(Call call, Response response, Exception e) {}

        @Override
        public void onParseError(Call call, Exception e) {}

        @Override
        public void onAfter(T t, Exception e) {}

        @Override
        public void onUpProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {}

        @Override
        public void onDownloadProgress(long currentSize, final long totalSize, final float progress, long networkSpeed) {}

    }

}
