/*
 * 替身（stand-in）：网络库 OkGo 2.x 的最小替代，仅含本模块调用到的成员。
 * 真正的 HTTP 工作交给 okhttp3：公共请求头/参数、超时、重试次数、Cookie 存储与调试日志都会生效；
 * 与原库一样，先在调用线程回调 onBefore，在工作线程执行 convertSuccess，再回到主线程回调 onSuccess / onError。
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.CookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkGo {
    private static Application context;
    private static OkGo instance;

    private final Handler mDelivery = new Handler(Looper.getMainLooper());
    private final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
    private OkHttpClient mClient;
    private HttpHeaders mCommonHeaders = new HttpHeaders();
    private HttpParams mCommonParams = new HttpParams();
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private long mCacheTime = -1;
    private int mRetryCount = 0;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static PutRequest put(String url) {
        return new PutRequest(url);
    }

    public static HeadRequest head(String url) {
        return new HeadRequest(url);
    }

    public static DeleteRequest delete(String url) {
        return new DeleteRequest(url);
    }

    public static OptionsRequest options(String url) {
        return new OptionsRequest(url);
    }

    /** 打印每个请求与响应的日志 */
    public OkGo debug(String tag, final Level level, boolean isLogException) {
        // Unlike OkGo, isLogException is ignored and only the method, URL and status code are
        // logged; OkGo adds its own logging interceptor that also prints headers and bodies.
        final Logger logger = Logger.getLogger(tag);
        mBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            logger.log(level, "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            logger.log(level, "<-- " + response.code() + " " + request.url());
            return response;
        });
        return rebuild();
    }

    public OkGo setConnectTimeout(long connectTimeout) {
        mBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setReadTimeOut(long readTimeOut) {
        mBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setWriteTimeOut(long writeTimeout) {
        mBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return rebuild();
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        // Cache mode and cache time are stored here, but nothing in this stub reads them, so no
        // response is ever cached. OkGo applies them to each request.
        mCacheMode = cacheMode;
        return this;
    }

    public OkGo setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
        return this;
    }

    public OkGo setRetryCount(int retryCount) {
        mRetryCount = Math.max(0, retryCount);
        return this;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public OkGo setCookieStore(final CookieStore cookieStore) {
        mBuilder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                cookieStore.saveCookies(url, cookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                return cookieStore.loadCookies(url);
            }
        });
        return rebuild();
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.put(headers);
        return this;
    }

    public OkGo addCommonParams(HttpParams params) {
        mCommonParams.put(params);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return mCommonHeaders;
    }

    public HttpParams getCommonParams() {
        return mCommonParams;
    }

    public void cancelTag(Object tag) {
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) call.cancel();
        }
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = mBuilder.build();
        }
        return mClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    private synchronized OkGo rebuild() {
        mClient = null;
        return this;
    }
}
