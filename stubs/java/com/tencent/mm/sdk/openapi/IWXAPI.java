package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API: hands what WeChat sent in an intent to an event handler.
 */
public interface IWXAPI {

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
