/*
 * Groups one region's dealers. Both fields are read-only with no setters, so they stay null unless
 * filled by reflective parsing.
 */
package com.norviria.video.data;

import java.util.List;

/**
 * @description: 大区下的经销商列表实体类
 **/
public class DealerStationList_data {

    /**
     * region : 大区名称
     * dealerList : 大区下的经销商
     */
    private String region;
    private List<DealerStation_data> dealerList;

    public String getRegion() {
        return region;
    }

    public List<DealerStation_data> getDealerList() {
        return dealerList;
    }
}
