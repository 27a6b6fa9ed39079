/*
 * Static helpers: a blank-string test that trims whitespace first, an activity's simple class
 * name, a one-second click debounce whose last-click time is shared by every caller, and a
 * navigation bar check based on the platform's resource flag.
 */
package com.norviria.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * 字符串及杂项工具
 */
public class StringUtils {
    // 两次点击的最小间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String getActivityName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    /**
     * 距上次点击不足 1 秒返回 true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Only a click that passes updates lastClickTime, so a run of fast taps never extends the
        // block. Clicks at t, t+600 and t+1100 ms: the second is fast and the third is not.
        if (!fast) {
            lastClickTime = time;
        }
        return fast;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        // getIdentifier returns 0 when the resource does not exist, so that case counts as having
        // no bar.
        return id > 0 && rs.getBoolean(id);
    }
}
