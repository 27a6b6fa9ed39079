/* 替身（stand-in）：OkGo 2.x 带请求体的请求基类。 */
package com.lzy.okgo.request;

import okhttp3.RequestBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {
    protected RequestBody requestBody;

    public BaseBodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    protected RequestBody body() {
        // An unset body is sent as an empty one. OkGo would build a form body from the params
        // instead.
        return requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
    }
}
