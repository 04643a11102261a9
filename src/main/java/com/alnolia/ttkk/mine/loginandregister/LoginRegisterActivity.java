package com.alnolia.ttkk.mine.loginandregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnolia.ttkk.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

/**
 * The login screen: logs in with WeChat. WeChat answers through WXEntryActivity, which logs in
 * through the sign-in service; once LoginManager holds the user this screen finishes with RESULT_OK
 * and an Intent, which its callers wait for.
 */
public class LoginRegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        findViewById(R.id.login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWechat();
            }
        });
        LoginManager.getInstance().setLoginListener(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    private void loginWithWechat() {
        LoginManager.getInstance().isWxLogin = true;
        UMWXHandler handler = UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN);
        handler.onCreate(getApplicationContext(), PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        handler.getWXApi().sendReq(req);
    }

    @Override
    protected void onDestroy() {
        LoginManager.getInstance().setLoginListener(null);
        super.onDestroy();
    }
}
