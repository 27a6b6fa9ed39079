/*
 * Keeps one private SharedPreferences file behind a lazily created singleton. put and delete save
 * with apply, which does not wait for the disk write, and get reads string values back.
 */
package com.norviria.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SharedUtil {
    private static final String NAME = "video_share";
    private static SharedUtil instance;
    private final SharedPreferences mPreferences;

    private SharedUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads cannot each create an instance; only the first caller's context
     * is used, and only its application context.
     */
    public static synchronized SharedUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtil(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * 未保存过的键返回 null
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void delete(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
