/*
 * Static helper that treats a null list and an empty list alike as empty.
 */
package com.norviria.video.utils;

import java.util.List;

/**
 * @description: 集合工具类
 **/
public class ArrayUtils {

    /**
     * 判断list集合是否为空
     */
    public static boolean listIsNull(List list) {
        return (list == null || list.isEmpty()) ? true : false;
    }
}
