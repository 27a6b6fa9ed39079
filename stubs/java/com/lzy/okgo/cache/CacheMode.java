/* 替身（stand-in）：OkGo 2.x 的缓存模式，本模块只用不缓存。 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * This stub has only NO_CACHE; OkGo 2.x also has modes that read its cache.
     */
    NO_CACHE
}
