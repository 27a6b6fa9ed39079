/*
 * Maps a Calendar to a zodiac animal by its year and to a star sign by its month and day, using
 * fixed lookup tables.
 */
package com.norviria.framework.times;

import java.util.Calendar;

/**
 * 生肖与星座
 */
public class MyZodiacOrConstellation {
    private static final String[] ZODIAC = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};

    // 各月星座的分界日，及分界日之前的星座（下标为月份 0-11）
    private static final int[] CONSTELLATION_EDGE_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATION = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};

    /**
     * 按公历年份取生肖
     */
    public static String date2Zodiac(Calendar time) {
        // Example: 2020 % 12 = 4, so index 4 of the table is used.
        return ZODIAC[time.get(Calendar.YEAR) % 12];
    }

    public static String date2Constellation(Calendar time) {
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        // Example: January 25 gives month 0 and edge 20, so month becomes 1 and the result is 水瓶座.
        // December 25 wraps 11 to 0 and gives 摩羯座.
        if (day >= CONSTELLATION_EDGE_DAY[month]) {
            month = (month + 1) % 12;
        }
        return CONSTELLATION[month];
    }
}
