// 替身：读卡器厂商 B 的 SDK 的日志工具（设备 SDK 不在本项目中）。BtReadClient.enableLog 控制开关。
package com.kaer.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "CardSdk";
    public static boolean sEnable = false;

    public static void i(String msg) {
        if (sEnable) {
            Log.i(TAG, msg);
        }
    }
}
