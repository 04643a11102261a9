package com.alnolia.ttkk.utils.imageutils;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;
import com.alnolia.ttkk.app.KankanPlayerSDK;

import java.io.File;

/**
 * 图片缓存设置
 */
public class KankanGlideModule implements GlideModule {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the size limit given to DiskLruCacheWrapper.get.
     */
    public static final int DISK_CACHE_SIZE = 100 * 1024 * 1024; // 100MB
    public static final String CACHE_DIR_NAME = "ImageCache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //使用ARGB_8888格式的图片解码方式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        //设置磁盘缓存
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // Runs when the disk cache is built. The directory is created first if needed, so
                // it exists before being handed to DiskLruCacheWrapper.get.
                File cacheLocation = getDiskCacheDir();
                if (cacheLocation == null) {
                    return null; // no Context yet: Glide then works without a disk cache
                }
                if (!cacheLocation.exists()) {
                    cacheLocation.mkdirs();
                }
                return DiskLruCacheWrapper.get(cacheLocation, DISK_CACHE_SIZE);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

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
