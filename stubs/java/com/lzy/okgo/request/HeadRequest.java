/* 替身（stand-in）：OkGo 2.x 的 HEAD 请求。 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class HeadRequest extends BaseRequest<HeadRequest> {
    public HeadRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.method("HEAD", null);
    }
}
