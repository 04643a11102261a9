/*
 * Receives WeChat SDK callbacks, either for a WeChat login started through LoginManager or for
 * sharing handled by the share SDK's WeChat handler. On creation and on each new intent it fetches
 * that handler, initializes it with the platform config and lets the SDK parse the intent, which
 * calls back onReq or onResp. For a pending login, onResp records analytics, exchanges the
 * returned authorization code over HTTP for a user id and session id and signs in through
 * XLUserUtil, reporting failures to LoginManager. Other responses go to the share handler, and the
 * activity finishes after each callback.
 */
package com.alnolia.taopian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.ttkk.mine.loginandregister.LoginManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.Log;
import com.xunlei.common.base.XLLog;
import com.xunlei.common.httpclient.BaseHttpClientListener;
import com.xunlei.common.member.XLUserUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Used both as the log tag and as the page name for the analytics page start and end events.
	 */
	private static final String TAG = "WXEntryActivity";

	/**
	 * Filled from a successful login reply just before the session sign-in; until then they hold
	 * empty strings.
	 */
	private String sessionId = "";
	private String userId = "";

	protected UMWXHandler wxHandler = null;

	/**
	 * 友盟组件的接口入口
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the WeChat handler is a UMWXHandler; it must be initialized with the
		// platform config before its WXApi can parse the intent.
		wxHandler = (UMWXHandler) UMShareAPI.get(getApplicationContext())
				.getHandler(SHARE_MEDIA.WEIXIN);
		Log.e(TAG, "handleid=" + wxHandler);
		wxHandler.onCreate(getApplicationContext(),
				PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
		handleWxIntent(getIntent());
	}

	// 统计页面启动
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	// 统计页面停止
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	protected void handleWxIntent(Intent intent) {
		// The SDK reads the intent extras and calls back onReq or onResp on this activity with the
		// parsed object.
		wxHandler.getWXApi().handleIntent(intent, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Needed because onResp builds the auth response from getIntent(); without it the extras
		// of the first launch would be read again.
		setIntent(intent);
		wxHandler = (UMWXHandler) UMShareAPI.get(getApplicationContext())
				.getHandler(SHARE_MEDIA.WEIXIN);
		Log.e(TAG, "handleid=" + wxHandler);
		wxHandler.onCreate(getApplicationContext(),
				PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
		handleWxIntent(intent);
	}

	/**
	 * 处理微信回调：微信授权登录时用返回的 code 换取会话并登录，否则交给友盟处理
	 */

	@Override
	public void onResp(BaseResp resp) {
		// The flag is cleared first so one login attempt is handled once; later responses with the
		// flag unset go to the share handler.
		if (LoginManager.getInstance().isWxLogin) {
			LoginManager.getInstance().isWxLogin = false;
			// The auth fields are read from the activity intent's extras, not from resp.
			SendAuth.Resp authResp = new SendAuth.Resp(getIntent().getExtras());
			Map<String, String> values = new HashMap<String, String>();
			// Concatenating with an empty string turns even a null code into text, giving "null";
			// errStr and state go in unchanged and may be null.
			values.put("resp_Code", "" + authResp.code);
			values.put("resp_errCode", "" + authResp.errCode);
			values.put("resp_errStr", authResp.errStr);
			values.put("resp_state", authResp.state);
			MobclickAgent.onEvent(this, "weixinUpBackCount", values);
			// Only errCode 0 starts the code exchange; any other value just records the
			// weixinUpBackErrorCount event.
			if (authResp.errCode == 0) {
				System.out.println("WXEntryActivity,onResp errocode:"
						+ authResp.errCode + " string:" + authResp.errStr);
				LoginManager.getInstance().setWxLoginPending(true);
				String code = authResp.code;

				// The code is appended unencoded as the last query parameter of the exchange
				// request.
				String url = "https://login.account.example/thirdlogin2/entrance.php?partner=weixin&cu=http://user.account.example/client_login.php&wap=1&from=taopian_android&code="
						+ code;
				XLUserUtil
						.getInstance()
						.getHttpClient()
						.get(this, url, null, new BaseHttpClientListener() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// ISO-8859-1 maps each byte to one character, so an ASCII JSON
								// body parses as sent.
								String body = bytesToString(responseBody);

								try {
									JSONObject jsonobject = new JSONObject(body);
									// optInt yields 0 when retCode is absent or not a number, so
									// such a reply takes the success branch.
									int retCode = jsonobject.optInt("retCode");
									if (retCode == 0) {
										MobclickAgent
												.onEvent(
														getApplicationContext(),
														"weixinKKWebReturnSuccessCount");
										// userid is read with optString but sessionid with
										// getString, so a missing sessionid throws JSONException
										// and is reported as WX_login_exception.
										userId = jsonobject.optString("userid");
										sessionId = jsonobject
												.getString("sessionid");
										// The session id is passed in two argument positions,
										// together with the device id from LoginManager.
										XLUserUtil
												.getInstance()
												.userLoginWithSessionid(
														Integer.valueOf(userId),
														sessionId,
														28,
														0,
														LoginManager
																.getInstance()
																.getDeviceId(),
														sessionId);
									} else {
										// The failure event carries the HTTP status and retCode;
										// retCode 5, for example, reaches LoginManager as message
										// WX_retCode:5.
										Map<String, String> values = new HashMap<String, String>();
										values.put("statusCode", "" + statusCode);
										values.put("retCode", "" + retCode);
										MobclickAgent
												.onEvent(
														getApplicationContext(),
														"weixinKKWebReturnFailedCount",
														values);
										LoginManager.getInstance().onLoginError(
												retCode, "WX_retCode:" + retCode);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									LoginManager.getInstance().onLoginError(
											-1, "WX_login_exception");
								}
							}

							@Override
							public void onFailure(Throwable error,
									byte[] responseBody) {
								// Network or HTTP failures are reported with code -1 and the
								// throwable's text.
								LoginManager.getInstance().onLoginError(-1,
										"WX_onFailure:" + error.toString());
							}
						});
			} else {
				// Sends the same fields built above under the error event, so failed
				// authorizations carry code, errCode, errStr and state.
				MobclickAgent.onEvent(this, "weixinUpBackErrorCount", values);
			}
		} else {
			// Exceptions from the share handler are swallowed so the activity still finishes.
			if (wxHandler != null && resp != null) {
				try {
					wxHandler.getWXEventHandler().onResp(resp);
				} catch (Exception ex) {

				}
			}
		}
		// Runs right after the HTTP request is started, so the activity can finish while the
		// exchange is still running; the request callbacks report through LoginManager and the
		// application context.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		if (wxHandler != null) {
			// Requests are forwarded only when the handler has been set.
			wxHandler.getWXEventHandler().onReq(req);
		}
		finish();
	}

	private String bytesToString(byte[] bytes) {
		// A null body yields this placeholder, which is not JSON, so it ends in the JSONException
		// branch of onSuccess; an unsupported charset yields an empty string instead.
		String errStr = "error msg is null";
		if (bytes != null) {
			try {
				return new String(bytes, "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				XLLog.v(TAG, "transformSingleCharString error = " + e.getMessage());
				return "";
			}
		}

		return errStr;
	}
}
