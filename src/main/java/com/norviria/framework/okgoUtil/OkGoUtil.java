/*
 * Static holder of one OkGoInit and one OkGoRequest, created at class load and returned by its
 * getters.
 */
package com.norviria.framework.okgoUtil;

public final class OkGoUtil {

    private static OkGoInit mOkGoInit = new OkGoInit();

    private static OkGoRequest mOkGoRequest = new OkGoRequest();

    public static OkGoInit getInit() {
        return mOkGoInit;
    }

    public static OkGoRequest getRequest() {
        return mOkGoRequest;
    }

}
