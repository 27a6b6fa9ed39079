/*
 * Loads the native hcnetsdk library through JNA on the first call and returns that one shared
 * proxy on every later call, using double-checked locking.
 */
package com.norviria.video.view.video.hknetsdk;

import com.sun.jna.Native;

/**
 * @Description: NetSDK 加载工具类
 */
public enum HCNetSDKJNAInstance {
    /**
     * 单例存储
     */
    CLASS;
    /**
     * Being volatile lets a thread passing the unlocked null check see a fully assigned proxy.
     */
    private static volatile HCNetSDKByJNA netSdk = null;


    public static HCNetSDKByJNA getInstance() {
        // 如果内存中没有加载dll文件， 就进行加载
        if (netSdk == null) {
            // 加锁，防止多线程情况下再次初始化
            synchronized (HCNetSDKByJNA.class) {
                // A second check is needed because a thread that waited on the lock may find the
                // library already loaded.
                if (netSdk == null) {
                    // 加载Dll文件，路径不带后缀
                    netSdk = Native.loadLibrary("hcnetsdk", HCNetSDKByJNA.class);
                }
            }
        }
        return netSdk;
    }
}
