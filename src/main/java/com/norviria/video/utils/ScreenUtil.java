/*
 * Reads the screen width in pixels from the context's display metrics, and converts dp values to
 * pixels by passing them to DisplayUtil.
 */
package com.norviria.video.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
