/*
 * Static helpers that show Android toasts and log their text. While printOnce is true they reuse
 * one shared mToast, cancelling the previous toast so a new message replaces it instead of queuing
 * behind it.
 */
package com.norviria.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class ToastUtils {
    private static Toast mToast;

    /**
     * Throws so the class cannot be instantiated, even reflectively; every member is static.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("不能实例化！");
    }

    public static String tag = "T";
    /**
     * When false, each call makes a fresh toast that shows alongside earlier ones. Nothing shown
     * here changes it.
     */
    static boolean printOnce = true;

    public static void show(Context context, String con) {
        // Null or empty text and this one fixed message are dropped with neither toast nor log.
        if ("空指针异常".equals(con) || TextUtils.isEmpty(con)){
            return;
        }
        if (printOnce){
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            Log.d("", con);
            mToast = Toast.makeText(context, con, Toast.LENGTH_SHORT);
            mToast.show();
        }else{
            Toast.makeText(context, con, Toast.LENGTH_SHORT).show();
            Log.d("", con);
        }
    }

    /**
     * Takes a caller-given duration, such as Toast.LENGTH_LONG, and only logs when context is
     * null.
     */
    public static void show(Context context, String con, int duration) {
        if ("空指针异常".equals(con) || TextUtils.isEmpty(con)){
            return;
        }
        // 没有context时只打日志，不弹toast
        if (context == null){
            Log.d("", con);
        } else if (printOnce){
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            Log.d("", con);
            mToast = Toast.makeText(context, con, duration);
            mToast.show();
        }else{
            Toast.makeText(context, con, duration).show();
            Log.d("", con);
        }
    }

    /**
     * setGravity offsets x and y are in pixels. A null context shows nothing, and unlike show the
     * text is not filtered.
     */
    public static void showNoticeToast(Context context, String con, int gravity, int x, int y) {
        if (context != null) {
            if (printOnce) {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(context, con, Toast.LENGTH_SHORT);
                mToast.setGravity(gravity, x, y);
            }
            mToast.show();
        }
    }
}
