package com.xunlei.common.httpclient;

import org.apache.http.Header;

/**
 * Stand-in for the Xunlei member SDK's HTTP result listener, called on the main thread: a 2xx
 * answer goes to onSuccess, anything else (another status, no answer) to onFailure.
 */
public interface BaseHttpClientListener {

    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    void onFailure(Throwable error, byte[] responseBody);
}
