package com.xunlei.common.member;

import com.xunlei.common.httpclient.BaseHttpClient;

/**
 * Stand-in for the Xunlei member (sign-in) SDK. Its HTTP client does real requests. The sign-in
 * service itself is not rebuilt: the app registers no listener for its login result, so a login
 * with a session id has no one to report to and does nothing.
 */
public class XLUserUtil {

    private static XLUserUtil instance;

    private final BaseHttpClient httpClient = new BaseHttpClient();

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

    public void userLoginWithSessionid(int userId, String sessionId, int businessType, int flags,
                                       String deviceId, String loginSessionId) {
    }
}
