/*
 * One dealer with its online and offline device counts, the user's favorite flag, and its devices.
 * It has getters only and is Serializable, so it can travel in an Intent or Bundle.
 */
package com.norviria.video.data;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 经销商及其站点实体类
 **/
public class DealerStation_data implements Serializable {

    /**
     * shortName : 经销商简称
     * dealerName : 经销商全称
     * dealerCode : 经销商编码
     * onLineNum : 在线设备数
     * offLineNum : 离线设备数
     * collection : 当前用户是否收藏
     * stationList : 设备列表
     */
    private String shortName;
    private String dealerName;
    private String dealerCode;
    /**
     * The counts are strings; parse them before doing any arithmetic.
     */
    private String onLineNum;
    private String offLineNum;
    /**
     * False when absent from the data, since a boolean defaults to false.
     */
    private boolean collection;
    private List<StationList> stationList;

    public String getShortName() {
        return shortName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public String getOnLineNum() {
        return onLineNum;
    }

    public String getOffLineNum() {
        return offLineNum;
    }

    public boolean isCollection() {
        return collection;
    }

    public List<StationList> getStationList() {
        return stationList;
    }
}
