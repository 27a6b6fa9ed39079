/*
 * Sets up the OkGo HTTP client from the Application with 60-second connect, read and write
 * timeouts, no caching, three retries and a persistent cookie store, plus verbose logging when
 * isDebug is set. init must run before the other methods, which all go through OkGo.getInstance().
 * Common headers and params are added afterwards from an OkGoPublicHeadParamsImpl.
 */
package com.norviria.framework.okgoUtil;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;

import java.util.logging.Level;

public class OkGoInit {

    /**
     * 在application中调用，init OKGo
     */
    public void init(Application application, boolean isDebug) {
        OkGo.init(application);
        if (isDebug) {
            OkGo.getInstance().debug("OkGo", Level.INFO, true);
        }
        // 设置超时时间
        OkGo.getInstance().setConnectTimeout(60000)
                .setReadTimeOut(60000)
                .setWriteTimeOut(60000)
                .setCacheMode(CacheMode.NO_CACHE)
                // 设置缓存时间
                .setCacheTime(-1)
                // 失败重试次数
                .setRetryCount(3)
                .setCookieStore(new PersistentCookieStore()); // cookie使用内存缓存+SharePreference硬盘缓存相结合
    }

    /**
     * 更新默认请求头和请求参数
     */
    public void updatePublicHeaderParams(OkGoPublicHeadParamsImpl publicHeadParames) {
        // A null supplier is ignored, and exceptions thrown while adding are printed rather than
        // passed on.
        if (publicHeadParames == null) return;
        try {
            OkGo.getInstance()
                    .addCommonHeaders(publicHeadParames.getHttpHeaders())
                    .addCommonParams(publicHeadParames.getHttpParams());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelOkGo(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

}
