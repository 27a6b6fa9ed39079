/* 替身（stand-in）：OkGo 2.x 的 OPTIONS 请求。 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class OptionsRequest extends BaseBodyRequest<OptionsRequest> {
    public OptionsRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.method("OPTIONS", body());
    }
}
