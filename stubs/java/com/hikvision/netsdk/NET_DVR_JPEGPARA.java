/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 抓图参数
 */
public class NET_DVR_JPEGPARA {
    /** 图片尺寸：0xff-与当前码流一致 */
    public short wPicSize;
    /** 图片质量：0-最好，1-较好，2-一般 */
    public short wPicQuality;
}
