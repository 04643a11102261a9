package com.umeng.socialize.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;

/**
 * Stand-in for the Umeng share SDK's WeChat handler. Its WeChat API reads an intent that carries
 * extras as an auth response (see SendAuth.Resp for the keys) and hands it to the given event
 * handler; an intent without extras is not WeChat's and is ignored. Its own event handler has
 * nothing to do: this stand-in's shares report their result themselves.
 */
public class UMWXHandler {

    private final IWXAPI wxApi = new IWXAPI() {
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null) {
                return false;
            }
            handler.onResp(new SendAuth.Resp(extras));
            return true;
        }
    };

    private final IWXAPIEventHandler eventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
        }
    };

    public void onCreate(Context context, PlatformConfig.Platform platform) {
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public IWXAPIEventHandler getWXEventHandler() {
        return eventHandler;
    }
}
