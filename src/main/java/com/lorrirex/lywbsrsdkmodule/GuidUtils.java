/*
 * Keeps one process-wide random UUID string as the current serial number; newRandom replaces it
 * and getCurrentId reads it.
 */
package com.lorrirex.lywbsrsdkmodule;

import java.util.UUID;

/**
 * 业务流水号：每次读证前 newRandom 生成新的随机 GUID，getCurrentId 取当前值
 */
public class GuidUtils {
    private static final GuidUtils sInstance = new GuidUtils();

    /**
     * Set when the instance is created, so getCurrentId returns a UUID even before the first
     * newRandom.
     */
    private String mCurrentId = UUID.randomUUID().toString();

    private GuidUtils() {
    }

    public static GuidUtils getInstance() {
        return sInstance;
    }

    //生成新的随机 GUID
    public synchronized void newRandom() {
        mCurrentId = UUID.randomUUID().toString();
    }

    public synchronized String getCurrentId() {
        return mCurrentId;
    }
}
