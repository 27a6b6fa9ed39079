/*
 * Stand-in for the camera maker's network SDK (not served here): replaces the SDK jar
 * on the NVR side of the player; only the members the project calls. See HCNetSDK.
 */
package com.hikvision.netsdk;

import android.view.SurfaceHolder;

/**
 * 预览参数
 */
public class NET_DVR_PREVIEWINFO {
    public int lChannel;
    /** 码流类型：0-主码流，1-子码流，2-码流3，3-码流4 */
    public int dwStreamType;
    /** 0-非阻塞取流，1-阻塞取流 */
    public int bBlocked;
    /** 0-私有协议，1-RTSP */
    public byte byProtoType;
    /** 显示窗口 */
    public SurfaceHolder hHwnd;
}
