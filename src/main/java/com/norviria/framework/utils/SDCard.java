/*
 * Lazily creates one shared instance whose FILE_STATE holds the Camera folder path under the
 * public DCIM directory.
 */
package com.norviria.framework.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储目录
 */
public class SDCard {
    private static SDCard instance;

    /**
     * 截图保存目录：系统相册的 DCIM/Camera
     */
    public final String FILE_STATE;

    private SDCard() {
        // The path is built once, on the first getInstance call, and is not rebuilt afterwards.
        FILE_STATE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + File.separator + "Camera";
    }

    public static synchronized SDCard getInstance() {
        if (instance == null) {
            instance = new SDCard();
        }
        return instance;
    }
}
