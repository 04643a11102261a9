package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo 2.x's HttpParams: text and file parameters, in the order they were put.
 */
public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }
}
