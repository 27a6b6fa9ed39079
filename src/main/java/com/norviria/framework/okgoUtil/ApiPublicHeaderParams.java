/*
 * Lazily created singleton that supplies the common headers and params installed by
 * OkGoInit.updatePublicHeaderParams. The headers carry one X-Token entry and the params are empty.
 */
package com.norviria.framework.okgoUtil;

import com.norviria.video.Constants;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

/**
 * OkGO相关配置
 */
public class ApiPublicHeaderParams implements OkGoPublicHeadParamsImpl {

    private static ApiPublicHeaderParams instance = null;

    private ApiPublicHeaderParams() {
    }

    public static ApiPublicHeaderParams getInstance() {
        if (instance == null) {
            instance = new ApiPublicHeaderParams();
        }
        return instance;
    }

    // 默认公共请求头
    @Override
    public HttpHeaders getHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        // Constants.Token is read on each call, so a changed token takes effect only when the
        // headers are fetched again.
        headers.put("X-Token", Constants.Token);//统一插入 token
        return headers;
    }

    // 默认公共请求参数
    @Override
    public HttpParams getHttpParams() {
        return new HttpParams();
    }
}
