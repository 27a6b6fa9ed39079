/* 替身（stand-in）：OkGo 2.x 的回调基类。onBefore 在调用线程，convertSuccess 在工作线程，其余在主线程。 */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Only these four hooks exist, so OkGo's onAfter, onCacheSuccess and progress callbacks never
 * fire.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
