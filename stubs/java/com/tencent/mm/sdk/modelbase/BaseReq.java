package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request from WeChat to the app; the app reads none of its fields.
 */
public abstract class BaseReq {
}
