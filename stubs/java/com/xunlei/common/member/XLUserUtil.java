package com.xunlei.common.member;

import android.os.Handler;
import android.os.Looper;

import com.xunlei.common.httpclient.BaseHttpClient;

/**
 * Stand-in for the Xunlei member (sign-in) SDK. Its HTTP client does real requests. The sign-in
 * service itself is not rebuilt: a login with a session id takes the session that the login
 * entrance gave as good and reports it to the login listener on the main looper.
 */
public class XLUserUtil {

    /** Told of each login with a session id. */
    public interface LoginListener {
        void onLogin(int userId, String sessionId);
    }

    private static XLUserUtil instance;

    private final BaseHttpClient httpClient = new BaseHttpClient();
    private LoginListener loginListener;

    private XLUserUtil() {
    }

    public static synchronized XLUserUtil getInstance() {
        if (instance == null) {
            instance = new XLUserUtil();
        }
        return instance;
    }

    public BaseHttpClient getHttpClient() {
        return httpClient;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void userLoginWithSessionid(final int userId, final String sessionId, int businessType, int flags,
                                       String deviceId, String loginSessionId) {
        final LoginListener listener = loginListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLogin(userId, sessionId));
        }
    }
}
