/*
 * Runs once when the process starts. It sets up OkGo, installs the public header set, then points
 * ApiHost at the host named by the api.host system property.
 */
package com.norviria.video;

import android.app.Application;

import com.norviria.framework.api.ApiHost;
import com.norviria.framework.okgoUtil.ApiPublicHeaderParams;
import com.norviria.framework.okgoUtil.OkGoUtil;

/**
 * 应用入口：初始化 OkGo、公共请求头和接口地址
 */
public class VideoApplication extends Application {

    /**
     * 接口地址的设置项；为空时使用 ApiHostBase 的默认地址
     */
    public static final String API_HOST_SETTING = "api.host";

    @Override
    public void onCreate() {
        super.onCreate();
        OkGoUtil.getInit().init(this, false);
        OkGoUtil.getInit().updatePublicHeaderParams(ApiPublicHeaderParams.getInstance());
        // A missing property yields an empty string rather than null.
        ApiHost.getApiHost().init(System.getProperty(API_HOST_SETTING, ""));
    }
}
