package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform names (the ones the app uses).
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
