package com.lzy.okgo.callback;

import com.lzy.okgo.convert.StringConvert;

import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's StringCallback: the body as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return StringConvert.create().convertSuccess(response);
    }
}
