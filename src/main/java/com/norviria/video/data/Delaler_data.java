/*
 * Element of the keyword search result. SearchActivity reads a list of these from pageInfo.list
 * and hands it to KeySearch_Adapter.
 */
package com.norviria.video.data;

import com.norviria.framework.data.AbsJavaBean;

/**
 * @description: 关键字搜索的经销商实体类
 **/
public class Delaler_data extends AbsJavaBean {

    /**
     * dealerCode : 经销商编码
     * shortName : 经销商简称
     * dealerName : 经销商全称
     */
    private String dealerCode;
    private String shortName;
    private String dealerName;

    public String getDealerCode() {
        return dealerCode;
    }

    public String getShortName() {
        return shortName;
    }

    public String getDealerName() {
        return dealerName;
    }
}
