package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response from WeChat to the app: 0 in errCode means success.
 */
public abstract class BaseResp {

    public int errCode;
    public String errStr;
}
