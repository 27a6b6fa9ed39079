/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 登录时返回的设备信息（调用方不读取其中字段）
 */
public class NET_DVR_DEVICEINFO_V30 {
}
