/*
 * Node of the organization tree, nested through children. It is filled from JSON and read-only,
 * except for the local check flag that selection code toggles.
 */
package com.norviria.video.data;

import com.norviria.framework.data.AbsJavaBean;

import java.util.List;

/**
 * @description: 组织树节点实体类（大区 > 中心 > 专营店 > 服务站）
 **/
public class DistrictSearch_data extends AbsJavaBean {

    /**
     * code : 组织编码
     * shortName : 简称
     * orgLevel : 组织级别 1-4
     * orgLevelDesc : 级别名称
     * dealer : 是否经销商
     * children : 下级组织
     */
    private String code;
    private String shortName;
    /**
     * SearchActivity returns this value as LEVEL, using 0 when nothing is selected.
     */
    private int orgLevel;
    private String orgLevelDesc;
    private boolean dealer;
    /**
     * Null when the source data has no children entry.
     */
    private List<DistrictSearch_data> children;
    // 是否选中，仅本地使用
    private boolean check;

    public String getCode() {
        return code;
    }

    public String getShortName() {
        return shortName;
    }

    public int getOrgLevel() {
        return orgLevel;
    }

    public String getOrgLevelDesc() {
        return orgLevelDesc;
    }

    public boolean isDealer() {
        return dealer;
    }

    public List<DistrictSearch_data> getChildren() {
        return children;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        // The only setter, so selection state is the one thing that changes after parsing.
        this.check = check;
    }
}
