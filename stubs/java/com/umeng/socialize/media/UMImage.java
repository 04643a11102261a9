package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.social.tool.UMImageMark;

/**
 * Stand-in for the Umeng share SDK's image content, from a URL or a drawable resource. Nothing is
 * shared, so nothing is loaded: only the source is kept (url, or resId when not 0).
 */
public class UMImage {

    public final String url;
    public final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    public UMImage(Context context, int resId, UMImageMark mark) {
        this(context, resId);
    }
}
