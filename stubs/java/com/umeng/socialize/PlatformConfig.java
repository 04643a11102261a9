package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's per-platform settings (the app keys in the SDK). No key is
 * kept here.
 */
public class PlatformConfig {

    public static class Platform {
    }

    public static Platform getPlatform(SHARE_MEDIA media) {
        return new Platform();
    }
}
