/*
 * One device (camera) with its display data, playback settings and NVR login fields. Everything is
 * read-only except playVideo, which the app toggles locally. It is Serializable, so it can be
 * passed in an Intent or Bundle.
 */
package com.norviria.video.data;

import com.norviria.framework.data.AbsJavaBean;

import java.io.Serializable;

/**
 * @description: 站点设备（摄像头）实体类
 **/
public class StationList extends AbsJavaBean implements Serializable {

    /**
     * deviceName : 设备名称
     * deviceCode : 设备编码
     * image : 缩略图地址（加 "_t.jpg"）
     * position : 安装位置，"station" 为服务站竖屏
     * channel : NVR 通道号
     * ballCamera : 1 球机（可云台控制）
     * playMode : 0 NVR 播放
     * onLine : 是否在线
     * nvrIp、nvrPort、nvrUserName、nvrPassword : NVR 登录信息
     */
    private String deviceName;
    private String deviceCode;
    private String image;
    private String position;
    private int channel;
    /**
     * Integer codes that default to 0 when absent, which for playMode is the NVR value.
     */
    private int ballCamera;
    private int playMode;
    private boolean onLine;
    private String nvrIp;
    /**
     * The port is kept as a string; parse it before any numeric use.
     */
    private String nvrPort;
    private String nvrUserName;
    private String nvrPassword;
    // 是否正在播放，仅本地使用
    private boolean playVideo;

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getImage() {
        return image;
    }

    public String getPosition() {
        return position;
    }

    public int getChannel() {
        return channel;
    }

    public int getBallCamera() {
        return ballCamera;
    }

    public int getPlayMode() {
        return playMode;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public String getNvrIp() {
        return nvrIp;
    }

    public String getNvrPort() {
        return nvrPort;
    }

    public String getNvrUserName() {
        return nvrUserName;
    }

    public String getNvrPassword() {
        return nvrPassword;
    }

    /**
     * The getter is named getIsPlayVideo, not isPlayVideo. The value starts false and is changed
     * only through setPlayVideo.
     */
    public boolean getIsPlayVideo() {
        return playVideo;
    }

    public void setPlayVideo(boolean playVideo) {
        this.playVideo = playVideo;
    }
}
