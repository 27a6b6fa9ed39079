/*
 * Holds the base URL for every endpoint in a static field set by init, falling back to a fixed
 * default address when the given one is null or empty.
 */
package com.norviria.framework.api;

import android.util.Log;

import com.norviria.video.utils.StringUtils;

/**
 * 接口初始化类
 */

public abstract class ApiHostBase {
    private static String TAG = "ApiHostBase";

    // 接口url
    private static String ApiUrlHost;

    public void init(String apiUrlHost) {
        Log.d(TAG, "【正式】");
        ApiUrlHost = initApiUrlHost(apiUrlHost);
    }

    /**
     * 地址无数据情况下使用默认地址
     */
    private String initApiUrlHost(String apiUrlHost) {

        if (StringUtils.isNullOrEmpty(apiUrlHost)) {
            apiUrlHost = "https://api.example:8081/data";
        }
        return apiUrlHost;
    }

    public String getApiUrlHost() {
        return ApiUrlHost;
    }
}
