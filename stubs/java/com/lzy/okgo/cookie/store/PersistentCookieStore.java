/* 替身（stand-in）：OkGo 2.x 的持久化 Cookie 存储，内存 + SharedPreferences，按 host 保存。 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private final Map<String, Map<String, Cookie>> mCookies = new HashMap<>();

    @Override
    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> hostCookies = load(url);
        for (Cookie cookie : cookies) {
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies.remove(cookie.name());
            } else {
                // A host's cookies are keyed by name alone, so two cookies with the same name but
                // a different path or domain replace each other. OkGo keys them by name and
                // domain.
                hostCookies.put(cookie.name(), cookie);
            }
        }
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            Set<String> values = new HashSet<>();
            for (Cookie cookie : hostCookies.values()) values.add(cookie.toString());
            prefs.edit().putStringSet(url.host(), values).apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : load(url).values()) {
            if (cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) result.add(cookie);
        }
        return result;
    }

    private Map<String, Cookie> load(HttpUrl url) {
        Map<String, Cookie> hostCookies = mCookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new HashMap<>();
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                for (String value : prefs.getStringSet(url.host(), new HashSet<String>())) {
                    Cookie cookie = Cookie.parse(url, value);
                    if (cookie != null) hostCookies.put(cookie.name(), cookie);
                }
            }
            mCookies.put(url.host(), hostCookies);
        }
        return hostCookies;
    }

    private SharedPreferences prefs() {
        Context context = OkGo.getContext();
        return context == null ? null : context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }
}
