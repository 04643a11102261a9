package com.alnolia.ttkk.data.common.share;

import android.text.TextUtils;

/**
 * What a share sends: link, image, title and text, with Weibo's own screenshot and text.
 */
public class ShareEntity {
    public String url;
    public String img;
    public String title;
    public String describe;
    public String screen_shot;
    public String weibo_describe;

    /** A share needs a link. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }
}
