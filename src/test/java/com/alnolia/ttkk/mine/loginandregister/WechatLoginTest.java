/*
 * Plays WeChat's side of login: wechatAnswers starts WXEntryActivity with an intent carrying an
 * error code, an auth code and the login state, as the WeChat app would. LoginManager's isWxLogin
 * flag decides the route: when it is set, the answer goes to the login flow, which sends the code
 * to the local server; when it is clear, the answer goes to the share handler. Results are read
 * from the user held by LoginManager, the login screen's result, the analytics events, the
 * LoginManager log tag and the share handler's recorded responses.
 */
package com.alnolia.ttkk.mine.loginandregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnolia.taopian.wxapi.WXEntryActivity;
import com.alnolia.ttkk.R;
import com.alnolia.ttkk.ServerTest;
import com.alnolia.ttkk.localserver.LocalServer;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The login screen and WXEntryActivity against the local server's login entrance; the test plays
 * WeChat's part, starting WXEntryActivity with its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginTest extends ServerTest {

    private static WXEntryActivity wechatAnswers(int errCode, String code) {
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("errCode", errCode).putExtra("code", code).putExtra("state", "login");
        // setup runs the whole create-to-resume cycle, so the activity has handled the answer
        // before this returns.
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static UMWXHandler wechat() {
        return UMShareAPI.get(RuntimeEnvironment.getApplication()).getHandler(SHARE_MEDIA.WEIXIN);
    }

    @Test
    public void aGoodCodeLogsInAndTheLoginScreenReturnsOk() {
        Activity screen = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        screen.findViewById(R.id.login_wechat).performClick();
        // Pressing the WeChat button sets the login route and sends an auth request for the
        // user-info scope.
        assertTrue(LoginManager.getInstance().isWxLogin);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) last(wechat().getSentRequests())).scope);

        // WXEntryActivity finishes right after handing the answer on, while the login screen
        // finishes only once the server has answered.
        assertTrue(wechatAnswers(0, "wx-good").isFinishing());
        waitFor(screen::isFinishing);
        // The user id matches what the server gives for the same code.
        assertEquals(server.login("wx-good")[0], LoginManager.getInstance().getUser().id);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void aRefusalADeniedGrantOrANetworkFailureDoesNotLogIn() {
        LoginManager.getInstance().isWxLogin = true;
        // An empty code is rejected: the failure shows as an analytics event carrying retCode 1
        // and as a LoginManager log line.
        wechatAnswers(0, "");
        waitFor(() -> last(MobclickAgent.getEvents()).id.equals("weixinKKWebReturnFailedCount"));
        assertEquals("1", last(MobclickAgent.getEvents()).params.get("retCode"));
        waitFor(() -> ShadowLog.getLogsForTag("LoginManager").stream().anyMatch(l -> l.msg.contains("login failed 1: WX_retCode")));

        LoginManager.getInstance().isWxLogin = true;
        // A denied grant, errCode -4, is counted under its own analytics event.
        wechatAnswers(-4, null);
        assertEquals("weixinUpBackErrorCount", last(MobclickAgent.getEvents()).id);

        int gone = server.port();
        server.stop();
        server = LocalServer.start();
        // The server is restarted on a new port and the http.proxyPort property is pointed at the
        // old, closed one, so the login request fails at the network and is logged as
        // WX_onFailure.
        System.setProperty("http.proxyPort", String.valueOf(gone));
        LoginManager.getInstance().isWxLogin = true;
        wechatAnswers(0, "wx-good");
        waitFor(() -> ShadowLog.getLogsForTag("LoginManager").stream().anyMatch(l -> l.msg.contains("WX_onFailure")));
        // Points the proxy back at the live server before asserting, so the rest of the run
        // reaches it again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void aShareAnswerIsHandedToTheShareHandler() {
        LoginManager.getInstance().isWxLogin = false;
        // With isWxLogin clear, the answer is a share result: the share handler gets exactly one
        // more response with the same error code, and nobody is logged in.
        int handled = wechat().getHandledResponses().size();
        assertTrue(wechatAnswers(-2, null).isFinishing());
        assertEquals(handled + 1, wechat().getHandledResponses().size());
        assertEquals(-2, last(wechat().getHandledResponses()).errCode);
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
