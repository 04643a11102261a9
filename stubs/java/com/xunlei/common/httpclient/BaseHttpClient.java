package com.xunlei.common.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the Xunlei member SDK's HTTP client. The request is made for real through OkHttp
 * with the JVM's default proxy settings; the result reaches the listener on the main looper.
 * An https URL is sent as plain http: the sign-in service is itself a stand-in on this machine
 * (the local server, which speaks no TLS and takes no CONNECT), and the JVM's http proxy setting
 * routes only http; the app's URL stays as it is.
 */
public class BaseHttpClient {

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").build()).build()))
            .build();

    /**
     * GETs url with the given extra headers (none when null).
     */
    public void get(Context context, String url, Header[] headers, final BaseHttpClientListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Header header : headers) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e, null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                final byte[] body;
                try {
                    body = response.body().bytes();
                } finally {
                    response.close();
                }
                Headers received = response.headers();
                final Header[] answerHeaders = new Header[received.size()];
                for (int i = 0; i < received.size(); i++) {
                    answerHeaders[i] = new BasicHeader(received.name(i), received.value(i));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (status >= 200 && status < 300) {
                            listener.onSuccess(status, answerHeaders, body);
                        } else {
                            listener.onFailure(new IOException("HTTP " + status), body);
                        }
                    }
                });
            }
        });
    }
}
