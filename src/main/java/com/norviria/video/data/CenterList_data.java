/*
 * Plain data holder pairing a center string with a list of DealerStation_data entries. Getters
 * return the stored references and setters replace them, with no copying or null checks. It
 * extends AbsJavaBean and implements Serializable.
 */
package com.norviria.video.data;

import com.norviria.framework.data.AbsJavaBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 服务中心.经销商/服务站列表实体类
 **/
public class CenterList_data extends AbsJavaBean implements Serializable {

    private String center;
    private List<DealerStation_data> dealerList;

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public List<DealerStation_data> getDealerList() {
        return dealerList;
    }

    public void setDealerList(List<DealerStation_data> dealerList) {
        this.dealerList = dealerList;
    }
}
