package com.norviria.framework.view;

/**
 * EmptyView 的显示状态
 */
public enum EmptyView_Tag {
    loading,   // 加载中
    data_err,  // 加载失败
    /**
     * This is a tag value, not the int View.GONE. Always write it as EmptyView_Tag.GONE.
     */
    GONE       // 隐藏
}
