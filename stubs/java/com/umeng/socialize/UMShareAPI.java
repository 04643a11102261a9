package com.umeng.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

/**
 * Stand-in for the Umeng share SDK's entry point: it hands out the WeChat platform handler, the
 * only one the app asks for.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private final UMWXHandler wxHandler = new UMWXHandler();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The WeChat handler for WEIXIN and WEIXIN_CIRCLE; no other platform has one here.
     */
    public UMWXHandler getHandler(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? wxHandler : null;
    }
}
