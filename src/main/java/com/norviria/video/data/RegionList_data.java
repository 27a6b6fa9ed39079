/*
 * One region's content grouped by centre: a region name and its CenterList_data entries, read-only
 * and Serializable.
 */
package com.norviria.video.data;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 大区下按中心分组的经销商列表实体类
 **/
public class RegionList_data implements Serializable {

    /**
     * region : 大区名称
     * regionList : 大区下的中心列表
     */
    private String region;
    private List<CenterList_data> regionList;

    public String getRegion() {
        return region;
    }

    public List<CenterList_data> getRegionList() {
        return regionList;
    }
}
