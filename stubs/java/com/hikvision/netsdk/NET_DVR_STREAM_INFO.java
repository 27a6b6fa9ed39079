/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 流信息（回放通道）
 */
public class NET_DVR_STREAM_INFO {
    public int dwChannel;
}
