package com.umeng.analytics.social;

/**
 * Stand-in for the Umeng analytics SDK's social-activity record: the platform and the user id on
 * it.
 */
public class UMPlatformData {

    public enum UMedia {
        WEIXIN_FRIENDS, WEIXIN_CIRCLE, SINA_WEIBO, TENCENT_QQ, TENCENT_QZONE
    }

    public final UMedia media;
    public final String userId;

    public UMPlatformData(UMedia media, String userId) {
        this.media = media;
        this.userId = userId;
    }
}
