/*
 * Entry in the favorites and recent-visits grids; SearchActivity copies lists of these into its
 * adapters.
 */
package com.norviria.video.data;

/**
 * @description: 收藏/最近访问的经销商实体类
 **/
public class Search_data {

    /**
     * dealerCode : 经销商编码
     * shortName : 经销商简称
     */
    private String dealerCode;
    private String shortName;

    public String getDealerCode() {
        return dealerCode;
    }

    public String getShortName() {
        return shortName;
    }
}
