package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's emoji (GIF) content. Nothing is shared, so nothing is kept.
 */
public class UMEmoji {

    public UMEmoji(Context context, String url) {
    }
}
