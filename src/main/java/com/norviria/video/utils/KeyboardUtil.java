/*
 * Shows or hides the soft keyboard for whichever view has focus in the given activity, through a
 * single shared instance; a null activity does nothing.
 */
package com.norviria.video.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * @description: 键盘工具类
 **/
public class KeyboardUtil {

    private KeyboardUtil() {}

    /**
     * The instance is created on the first call and returned on later ones; this check is not
     * synchronized.
     */
    public static KeyboardUtil getInstance() {
        if (instance == null) {
            instance = new KeyboardUtil();
        }
        return instance;
    }

    private static KeyboardUtil instance;

    /**
     * 隐藏键盘
     */
    public void hiddenKeyboard (Activity activity) {

        if (activity == null) return;

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Nothing happens unless the input method is active and some view has focus, because
            // hiding needs that view's window token.
            if (imm.isActive()) {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * 启动键盘
     */
    public void showKeyboard (Activity activity) {

        if (activity == null) return;

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {

            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; with no
                // focused view nothing is shown.
                imm.showSoftInput(currentFocus,InputMethodManager.SHOW_FORCED);
            }
        }
    }
}
