/* 替身（stand-in）：OkGo 2.x 的 DELETE 请求。 */
package com.lzy.okgo.request;

import okhttp3.Request;

public class DeleteRequest extends BaseBodyRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder) {
        return builder.method("DELETE", body());
    }
}
