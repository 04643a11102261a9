package com.alnolia.ttkk.mine.loginandregister;

import android.content.Context;
import android.provider.Settings;

import com.alnolia.ttkk.app.KankanPlayerSDK;
import com.alnolia.ttkk.mine.minemvp.model.entity.User;
import com.alnolia.ttkk.mine.selfinfo.model.entity.SelfInfoEntity;
import com.alnolia.ttkk.utils.networkutils.JsonUtils;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.xunlei.common.member.XLUserUtil;

import java.util.Arrays;

import log.Logger;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import share.SharedPrefs;

/**
 * The login state: the logged-in user, kept as JSON in SharedPrefs so that it outlives a restart,
 * and the session it hands to the servers as cookies.
 */
public class LoginManager {

    private static final String KEY_USER = "login_user";
    /** The own profile as SelfInfoPresenter.saveSelfInfo stores it. */
    private static final String KEY_PROFILE = "user_info";

    private static LoginManager instance;

    /** Set while a WeChat authorisation is on its way back to WXEntryActivity. */
    public boolean isWxLogin;
    private boolean wxLoginPending;
    private User user;
    private Runnable loginListener;

    LoginManager() {
        user = JsonUtils.fromJson(SharedPrefs.getString(context(), KEY_USER, null), User.class);
        SelfInfoEntity profile = JsonUtils.fromJson(SharedPrefs.getString(context(), KEY_PROFILE, null), SelfInfoEntity.class);
        if (user != null && profile != null) {
            user.nickName = profile.getNickname();
            user.avatar = profile.getAvatar();
        }
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
            // The sign-in service reports the login that WXEntryActivity starts with a session id.
            XLUserUtil.getInstance().setLoginListener(new XLUserUtil.LoginListener() {
                @Override
                public void onLogin(int userId, String sessionId) {
                    instance.onLoginSuccess(String.valueOf(userId), sessionId);
                }
            });
        }
        return instance;
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public static String getUserId(Context context) {
        User user = getInstance().getUser();
        return user != null ? user.id : "";
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public void onLoginSuccess(String userId, String sessionId) {
        User loggedIn = new User();
        loggedIn.id = userId;
        loggedIn.sessionId = sessionId;
        user = loggedIn;
        wxLoginPending = false;
        SharedPrefs.putString(context(), KEY_USER, JsonUtils.toJson(loggedIn));
        if (loginListener != null) {
            loginListener.run();
        }
    }

    /** Run after each login that succeeds (the login screen waits on it); null for none. */
    public void setLoginListener(Runnable listener) {
        loginListener = listener;
    }

    public void onLoginError(int code, String message) {
        wxLoginPending = false;
        Logger.e("LoginManager", "login failed " + code + ": " + message);
    }

    public void setWxLoginPending(boolean pending) {
        wxLoginPending = pending;
    }

    public void logout() {
        user = null;
        SharedPrefs.putString(context(), KEY_USER, null);
        SharedPrefs.putString(context(), KEY_PROFILE, null);
        new PersistentCookieStore().removeAllCookie();
    }

    /**
     * Hands the session to the host of a request that needs the user: the cookies userid and
     * sessionid for that host. Nothing is sent when nobody is logged in.
     */
    public void recordRequestUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (user == null || httpUrl == null) {
            return;
        }
        new PersistentCookieStore().saveFromResponse(httpUrl, Arrays.asList(
                new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("userid").value(user.id).build(),
                new Cookie.Builder().hostOnlyDomain(httpUrl.host()).name("sessionid").value(user.sessionId).build()));
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static Context context() {
        return KankanPlayerSDK.getInstance().getContext();
    }
}
