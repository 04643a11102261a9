package com.lzy.okgo.convert;

import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's StringConvert: the body as text.
 */
public class StringConvert implements Converter<String> {

    public static StringConvert create() {
        return new StringConvert();
    }

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
