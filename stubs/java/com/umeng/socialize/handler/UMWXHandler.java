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

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's WeChat handler. WeChat is not on this machine: its WeChat API
 * keeps the requests sent to WeChat in memory (getSentRequests()), and reads an intent that
 * carries extras as an auth response (see SendAuth.Resp for the keys) and hands it to the given
 * event handler; an intent without extras is not WeChat's and is ignored. Its own event handler
 * keeps the answers handed on to it (getHandledResponses()): this stand-in's shares report their
 * result themselves.
 */
public class UMWXHandler {

    private final List<BaseReq> sent = new ArrayList<>();
    private final List<BaseResp> handled = new ArrayList<>();

    private final IWXAPI wxApi = new IWXAPI() {
        @Override
        public boolean sendReq(BaseReq req) {
            sent.add(req);
            return true;
        }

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
            handled.add(resp);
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

    public List<BaseReq> getSentRequests() {
        return new ArrayList<>(sent);
    }

    public List<BaseResp> getHandledResponses() {
        return new ArrayList<>(handled);
    }
}
