package com.norviria.video;

/**
 * 常量
 */
public class Constants {

    /**
     * 登录令牌：登录属于宿主应用，登录后由宿主写入；默认为空
     */
    public static String Token = "";

    /**
     * 视频高宽比 16:9（高 = 宽 * 0.5625）
     */
    public static double ProportionTop = 0.5625;

    /**
     * "station" 机位为竖屏 9:16 画面，放在 16:9 的播放区内，内屏宽度 = 屏宽 * 0.5625 * 0.5625
     */
    public static double ProportionBelow = 0.5625 * 0.5625;
}
