package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo 2.x's PersistentCookieStore: keeps every cookie in the SharedPreferences
 * "okgo_cookie" of the context OkGo.init got, so cookies outlive the process.
 */
public class PersistentCookieStore implements CookieJar {

    private final SharedPreferences prefs =
            OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(cookie.domain() + "|" + cookie.path() + "|" + cookie.name(), cookie.toString());
        }
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            HttpUrl origin = HttpUrl.get("http://" + key.substring(0, key.indexOf('|')) + "/");
            Cookie cookie = Cookie.parse(origin, prefs.getString(key, ""));
            // An expired cookie is skipped here but stays in the preferences, unlike OkGo's
            // PersistentCookieStore, which removes expired cookies from its store when it loads
            // them.
            if (cookie != null && cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public synchronized void removeAllCookie() {
        prefs.edit().clear().commit();
    }
}
