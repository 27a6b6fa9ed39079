package com.norviria.video.data;

/**
 * @description: 登录用户信息实体类
 **/
public class User_data {

    /**
     * id : 用户id
     * type : 用户类型，2 不显示筛选
     */
    private long id;
    /**
     * An int compared with the code values in the comment above.
     */
    private int type;

    /**
     * SearchActivity passes this as the user id for the mark list. SaveMark_body.userId uses the
     * same long type.
     */
    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
