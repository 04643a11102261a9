package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.social.tool.UMImageMark;

/**
 * Stand-in for the Umeng share SDK's image content, from a URL or a drawable resource. Nothing is
 * shared, so nothing is loaded.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, int resId, UMImageMark mark) {
    }
}
