package com.lzy.okgo.convert;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

/**
 * Stand-in for OkGo 2.x's FileConvert: saves the body in a folder (by default "download" in the
 * app's files), under the given name or the last segment of the URL.
 */
public class FileConvert implements Converter<File> {

    private final String dir;
    private final String fileName;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String dir) {
        this(dir, null);
    }

    public FileConvert(String dir, String fileName) {
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        // The name never comes from a Content-Disposition header in this stub, unlike OkGo's
        // FileConvert, which reads the file name from that header before it falls back to the URL.
        File folder = dir != null ? new File(dir) : new File(OkGo.getContext().getFilesDir(), "download");
        folder.mkdirs();
        List<String> segments = response.request().url().pathSegments();
        String name = fileName != null ? fileName : segments.get(segments.size() - 1);
        File file = new File(folder, name.isEmpty() ? "download" : name);
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                onProgress(current, total);
            }
        }
        return file;
    }

    protected void onProgress(long current, long total) {
    }
}
