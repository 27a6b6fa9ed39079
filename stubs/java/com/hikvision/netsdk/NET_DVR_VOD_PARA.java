/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

import android.view.Surface;

/**
 * 按时间回放参数
 */
public class NET_DVR_VOD_PARA {
    public NET_DVR_STREAM_INFO struIDInfo = new NET_DVR_STREAM_INFO();
    public NET_DVR_TIME struBeginTime;
    public NET_DVR_TIME struEndTime;
    /** 0-主码流，1-子码流 */
    public byte byStreamType;
    /** 回放窗口 */
    public Surface hWnd;
}
