/*
 * Request body for saving a favorite toggle or a visit record for one dealer and user, written
 * only through setters.
 */
package com.norviria.video.data.body;

import com.norviria.framework.data.AbsJavaBean;

/**
 * @description: 保存收藏/最近访问的请求体
 **/
public class SaveMark_body extends AbsJavaBean {

    /**
     * status : 1 收藏，0 取消收藏
     * operationType : 1 收藏操作，2 访问记录
     * userId : 用户id
     */
    private int status;
    /**
     * Both fields default to 0 if unset, and a status of 0 means unfavorite.
     */
    private int operationType;
    private String dealerCode;
    private String dealerName;
    private String shortName;
    /**
     * A long, matching User_data.getId.
     */
    private long userId;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
