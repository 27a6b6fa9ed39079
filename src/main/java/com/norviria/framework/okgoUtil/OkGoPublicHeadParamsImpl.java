/*
 * Supplies the headers and params that OkGoInit adds as OkGo's common ones.
 */
package com.norviria.framework.okgoUtil;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

public interface OkGoPublicHeadParamsImpl {
    HttpHeaders getHttpHeaders();

    HttpParams getHttpParams();
}
