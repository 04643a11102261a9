package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's sign-in (OAuth) messages.
 */
public class SendAuth {

    /** The app's sign-in request: the permission asked for and a value WeChat hands back. */
    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }

    /**
     * The sign-in answer, read from the extras of the intent that starts the app's WeChat entry
     * activity: int "errCode" (0 = granted), "errStr", "code" (the grant to exchange) and "state".
     */
    public static class Resp extends BaseResp {

        public String code;
        public String state;

        public Resp(Bundle bundle) {
            if (bundle != null) {
                errCode = bundle.getInt("errCode");
                errStr = bundle.getString("errStr");
                code = bundle.getString("code");
                state = bundle.getString("state");
            }
        }
    }
}
