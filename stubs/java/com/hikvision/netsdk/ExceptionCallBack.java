/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 设备异常回调（断线等）
 */
public interface ExceptionCallBack {
    void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
