// 替身：读卡器厂商 B 的 SDK 的配置存储（设备 SDK 不在本项目中），存在 SharedPreferences 里。
package com.kaer.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedConfig {
    private static SharedConfig sInstance;
    private final SharedPreferences mPreferences;

    private SharedConfig(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("card_sdk_config", Context.MODE_PRIVATE);
    }

    public static synchronized SharedConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedConfig(context);
        }
        return sInstance;
    }

    public int readInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
