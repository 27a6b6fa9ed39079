package com.norviria.video.view.video.hknetsdk;

import com.sun.jna.Library;

/**
 * @Description: 通过 JNA 调用 hcnetsdk 本地库的接口（只声明用到的函数）
 */
public interface HCNetSDKByJNA extends Library {

    /**
     * 关闭声音（独占方式）
     */
    boolean NET_DVR_CloseSound();

    /**
     * 回放时抓图，由本地库把图片写到指定路径
     * @param lPlayHandle 回放句柄
     * @param sFileName 图片文件完整路径
     */
    boolean NET_DVR_PlayBackCaptureFile(int lPlayHandle, String sFileName);
}
