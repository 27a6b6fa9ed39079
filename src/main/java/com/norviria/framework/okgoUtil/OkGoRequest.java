/*
 * Instance wrappers over OkGo's static request factories, one for each HTTP method. Each takes a
 * URL and returns a fresh, unsent request builder that the caller configures and executes.
 * OkGoUtil holds one shared instance.
 */
package com.norviria.framework.okgoUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

/**
 * 各种请求类型实现
 */
public class OkGoRequest {
    public GetRequest get(String url) {
        return OkGo.get(url);
    }

    public PostRequest post(String url) {
        return OkGo.post(url);
    }

    public PutRequest put(String url) {
        return OkGo.put(url);
    }

    public HeadRequest head(String url) {
        return OkGo.head(url);
    }

    public DeleteRequest delete(String url) {
        return OkGo.delete(url);
    }

    public OptionsRequest options(String url) {
        return OkGo.options(url);
    }
}
