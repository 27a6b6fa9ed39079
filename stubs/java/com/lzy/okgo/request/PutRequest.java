/* 替身（stand-in）：OkGo 2.x 的 PUT 请求。 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class PutRequest extends BaseBodyRequest<PutRequest> {
    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.method("PUT", body());
    }
}
