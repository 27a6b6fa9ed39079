/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

/**
 * 录像文件查找条件
 */
public class NET_DVR_FILECOND {
    public int lChannel;
    /** 文件类型：0-定时录像，0xff-全部 */
    public int dwFileType;
    /** 锁定状态：0-未锁定，1-锁定，0xff-全部 */
    public int dwIsLocked;
    public NET_DVR_TIME struStartTime;
    public NET_DVR_TIME struStopTime;
}
