/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 查找到的录像文件信息
 */
public class NET_DVR_FINDDATA_V30 {
    /** 文件大小（字节） */
    public int dwFileSize;
}
