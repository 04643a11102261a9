package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.convert.FileConvert;

import java.io.File;

import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's FileCallback: saves the body through FileConvert and reports the
 * download progress on the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertSuccess(Response response) throws Exception {
        final Handler main = new Handler(Looper.getMainLooper());
        return new FileConvert() {
            @Override
            protected void onProgress(long current, long total) {
                main.post(() -> downloadProgress(current, total, total > 0 ? (float) current / total : 0, 0));
            }
        }.convertSuccess(response);
    }
}
