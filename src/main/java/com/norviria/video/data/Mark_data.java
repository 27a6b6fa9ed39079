/*
 * Data holder for two lists of Search_data: collect holds the collected entries and visit the
 * recent visits. Getters and setters store and return the list references as given, without
 * copying.
 */
package com.norviria.video.data;

import java.util.List;

/**
 * @description: 收藏和最近访问记录实体类
 **/
public class Mark_data {

    /**
     * collect : 经销商头部中心收藏列表
     * visit : 经销商头部中心最近访问
     */

    private List<Search_data> collect;
    private List<Search_data> visit;

    public List<Search_data> getCollect() {
        return collect;
    }

    public void setCollect(List<Search_data> collect) {
        this.collect = collect;
    }

    public List<Search_data> getVisit() {
        return visit;
    }

    public void setVisit(List<Search_data> visit) {
        this.visit = visit;
    }
}
