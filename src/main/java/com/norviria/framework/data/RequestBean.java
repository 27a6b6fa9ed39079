/*
 * Generic response wrapper filled by Gson through a TypeToken. Single-object endpoints read
 * getData and list endpoints read getPageInfo().getList(), and either can be null when the field
 * is missing from the JSON.
 */
package com.norviria.framework.data;

/**
 * 接口返回统一格式：code、message、data 和分页信息 pageInfo.list
 * data 与 pageInfo.list 同为泛型 T，列表接口的结果在 pageInfo.list 中
 */
public class RequestBean<T> {

    private int code;
    private String message;
    private T data;
    private PageInfo<T> pageInfo;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public PageInfo<T> getPageInfo() {
        return pageInfo;
    }

    /**
     * 分页信息
     */
    public static class PageInfo<T> {

        private T list;

        public T getList() {
            return list;
        }
    }
}
