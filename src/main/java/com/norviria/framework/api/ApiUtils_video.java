/*
 * Sends the app's JSON POST requests for user info, dealer stations, marks and the organization
 * tree. Each method builds a body, gets the endpoint URL from ApiHost, and posts it by one of two
 * routes. One is OkGoUtil, which delivers a parsed result to a JsonCallback. The other is
 * HttpClientUtils, which delivers raw text to an OnRequestCallBack on a background thread. The two
 * overload families send identical bodies and differ only in transport and callback type.
 */
package com.norviria.framework.api;

import android.text.TextUtils;
import android.util.Log;

import com.norviria.framework.okgoUtil.OkGoUtil;
import com.norviria.video.data.body.DealerStation_body;
import com.norviria.video.data.body.SaveMark_body;
import com.norviria.video.utils.GsonConvert;
import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 接口请求类
 */

public class ApiUtils_video {


    /**
     * An empty token logs and returns without calling the callback, so the caller never hears back.
     */
    public void getUserInfo(String token, JsonCallback jsonCallback) {
        if (TextUtils.isEmpty(token)) {
            Log.e("", "data is null");
            return;
        }
        Map map = new HashMap();
        map.put("token", token);

        OkGoUtil.getRequest().post(ApiHost.getApiHost().getUserInfo())
                .requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON, GsonConvert.toJSONString(map)))
                .execute(jsonCallback);

    }


    /**
     * Turns on region grouping and forces page 1 with page size 99999, overwriting any paging the
     * caller set, so one response should hold every record. A null body logs and returns without
     * ever calling the callback.
     */
    public void getDealerStation(DealerStation_body data, JsonCallback jsonCallback) {
        if (data == null) {
            Log.e("", "data is null");
            return;
        }
        data.setGroupByRegion(true);
        data.setPage(1);//设置分页为1
        data.setPageSize(99999);//设置最大页为了所有数据能查询出来
        OkGoUtil.getRequest().post(ApiHost.getApiHost().getDealerStation()).
                requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON,
                        data.toJSONString())).execute(jsonCallback);
    }

    /**
     * Posts to the same URL as getDealerStation, but sets organization grouping instead, with the
     * same forced paging.
     */
    public void getRegionStation(DealerStation_body data, JsonCallback jsonCallback) {
        if (data == null) {
            Log.e("", "data is null");
            return;
        }
        data.setGroupByOrg(true);
        data.setPage(1);//设置分页为1
        data.setPageSize(99999);//设置最大页为了所有数据能查询出来
        Log.e("-------", GsonConvert.toJSONString(data));
        OkGoUtil.getRequest().post(ApiHost.getApiHost().getDealerStation()).
                requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON,
                        data.toJSONString())).execute(jsonCallback);
    }


    /**
     * Sends the body's own toJSONString output unchanged; a null body returns without calling
     * back.
     */
    public void saveMark(SaveMark_body data, JsonCallback jsonCallback) {
        if (data == null) {
            Log.e("", "data is null");
            return;
        }
        OkGoUtil.getRequest().post(ApiHost.getApiHost().setSaveMark()).
                requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON,
                        data.toJSONString())).execute(jsonCallback);
    }

    /**
     * Wraps the text in % on both sides for a contains-style like match, so "abc" becomes "%abc%".
     * A null text becomes "%null%" through string concatenation.
     */
    public void searchDealerList(String data, OnRequestCallBack callBack) {
        Map map = new HashMap<>();
        map.put("organizationName.like", "%"+data+"%");
        map.put("onlyValid", true);
        HttpClientUtils.post(ApiHost.getApiHost().searchDealerList(), GsonConvert.toJSONString(map), callBack);

    }
    /**
     * Sends only the user id; the answer comes back through callBack on a new thread, not the main
     * thread.
     */
    public void getMarkList(long data, OnRequestCallBack callBack) {
        Map map = new HashMap<>();
        map.put("userId", data);
        HttpClientUtils.post(ApiHost.getApiHost().getMarkList(), GsonConvert.toJSONString(map), callBack);

    }
    public void getOrgTree(OnRequestCallBack callBack) {
        Map map = new HashMap<>();
        map.put("hasDealer", true);
        map.put("showTree", true);
        map.put("onlyValid", true);

        HttpClientUtils.post(ApiHost.getApiHost().getOrgTree(), GsonConvert.toJSONString(map), callBack);

    }


    /**
     * JsonCallback twin of the OnRequestCallBack overload above, with the same body; the static
     * type of the second argument picks which overload runs.
     */
    public void searchDealerList(String data, JsonCallback jsonCallback) {
        Map map = new HashMap<>();
        map.put("organizationName.like", "%"+data+"%");
        map.put("onlyValid", true);
        OkGoUtil.getRequest().post(ApiHost.getApiHost().searchDealerList())
                .requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON, GsonConvert.toJSONString(map)))
                .execute(jsonCallback);

    }
    public void getMarkList(long data, JsonCallback jsonCallback) {
        Map map = new HashMap<>();
        map.put("userId", data);
        OkGoUtil.getRequest().post(ApiHost.getApiHost().getMarkList())
                .requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON, GsonConvert.toJSONString(map)))
                .execute(jsonCallback);

    }
    public void getOrgTree(JsonCallback jsonCallback) {
        Map map = new HashMap<>();
        map.put("hasDealer", true);
        map.put("showTree", true);
        map.put("onlyValid", true);

        OkGoUtil.getRequest().post(ApiHost.getApiHost().getOrgTree())
                .requestBody(RequestBody.create(HttpParams.MEDIA_TYPE_JSON, GsonConvert.toJSONString(map)))
                .execute(jsonCallback);

    }


}
