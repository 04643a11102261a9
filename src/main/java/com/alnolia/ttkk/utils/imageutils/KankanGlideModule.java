package com.alnolia.ttkk.utils.imageutils;

import ab.e_2;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import java.io.File;

/**
 * 图片缓存设置
 */
public class KankanGlideModule implements an.a_2 {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the size limit given to e_2.a.
     */
    public static final int DISK_CACHE_SIZE = 100 * 1024 * 1024; // 100MB
    public static final String CACHE_DIR_NAME = "ImageCache";

    @Override
    public void a(Context context, GlideBuilder builder) {
        //使用ARGB_8888格式的图片解码方式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        //设置磁盘缓存
        builder.a(new ab.a_2.a_3() {
            @Override
            public ab.a_2 a() {
                // Runs when the disk cache is built. The directory is created first if needed, so
                // it exists before being handed to e_2.a.
                File cacheLocation = getDiskCacheDir();
                if (!cacheLocation.exists()) {
                    cacheLocation.mkdirs();
                }
                return e_2.a(cacheLocation, DISK_CACHE_SIZE);
            }
        });
    }

    @Override
    public void a(Context context, Glide glide) {

    }

    /**
     * 获取缓存目录
     */
    private File getDiskCacheDir() {
        Context context = KankanPlayerSDK.getInstance().getContext();
        // 存储卡已挂载时使用外部缓存目录，否则使用内部缓存目录；没有context时返回null
        if (context != null) {
            File cacheDir = null;
            // External storage is used only while mounted. Otherwise the ImageCache folder goes
            // under the app's internal cache directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cacheDir = new File(context.getExternalCacheDir(), CACHE_DIR_NAME);
            } else {
                cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
            }
            return cacheDir;

        }
        return null;
    }

}
