/*
 * Exposes one shared ApiUtils_video instance, created when the class loads.
 */
package com.norviria.framework.api;

/**
 * 接口分类类
 */
public class ApiUtils {
    private static ApiUtils_video video = new ApiUtils_video();
    public static ApiUtils_video getVideo(){
        return video;
    }
}
