/*
 * Holds key strings for named values; each value equals its field name except USER_INFO, whose
 * value is userInfo.
 */
package com.norviria.video.utils;

/**
 * share键
 */

public class ShareKey {

    public static String name_video = "name_video";
    public static String big_district_video = "big_district_video";//大区
    public static String centre_district_video = "centre_district_video";//中心
    public static String service_station_video = "service_station_video";//服务站
    public static String district_video = "district_video";
    //用户信息
    public static String USER_INFO = "userInfo";
    /**
     * These fields are public, static and not final, so an assignment anywhere changes the key for
     * every reader.
     */
    public static String account = "account";
    public static String password = "password";
    public static String areaCode = "areaCode";
    public static String orgLevel = "orgLevel";

    //检查版本
    public static String versions = "versions";

}
