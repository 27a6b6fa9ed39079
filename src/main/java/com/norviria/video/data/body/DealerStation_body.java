/*
 * Request body for the dealer station query, filled only through setters. Area codes with
 * orgLevel, a dealer code, or a name pattern select dealers; two flags choose the grouping; page
 * and pageSize page the result.
 */
package com.norviria.video.data.body;

import com.norviria.framework.data.AbsJavaBean;

import java.util.List;

/**
 * @description: 按条件查询经销商站点的请求体
 **/
public class DealerStation_body extends AbsJavaBean {

    /**
     * areaCodes : 组织编码，与 orgLevel 一起按组织筛选
     * orgLevel : 组织级别
     * dealerCode : 经销商编码
     * organizationName : 经销商名称，% 为通配符
     * groupByRegion : 按大区分组
     * groupByOrg : 按大区、中心分组
     * page、pageSize : 分页
     */
    private List<String> areaCodes;
    /**
     * Unset ints stay 0 and unset flags stay false, so a body with only areaCodes holds level 0
     * and page 0.
     */
    private int orgLevel;
    private String dealerCode;
    private String organizationName;
    private boolean groupByRegion;
    private boolean groupByOrg;
    private int page;
    private int pageSize;

    /**
     * The list is stored by reference, not copied.
     */
    public void setAreaCodes(List<String> areaCodes) {
        this.areaCodes = areaCodes;
    }

    public void setOrgLevel(int orgLevel) {
        this.orgLevel = orgLevel;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setGroupByRegion(boolean groupByRegion) {
        this.groupByRegion = groupByRegion;
    }

    public void setGroupByOrg(boolean groupByOrg) {
        this.groupByOrg = groupByOrg;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
