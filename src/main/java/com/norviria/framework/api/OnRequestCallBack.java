/*
 * Receives HttpClientUtils results as raw text on its worker thread.
 */
package com.norviria.framework.api;

public interface OnRequestCallBack {
    public abstract void onSuccess(String result);

    public abstract void onError(String result);
}
