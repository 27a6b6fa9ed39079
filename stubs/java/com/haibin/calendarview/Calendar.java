/*
 * Stand-in for the calendar view library (not served here): replaces its Calendar bean, one day
 * of the month grid drawn by CalendarView/MonthView. Only the members the project calls.
 */
package com.haibin.calendarview;

/**
 * 日历中的一天（月份从1开始）
 */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final boolean currentDay;
    private final boolean currentMonth;

    /**
     * Package-private here; the library's Calendar is a public bean with setters.
     */
    Calendar(int year, int month, int day, boolean currentDay, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * 是否今天
     */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /**
     * 是否属于正在显示的月份（网格首尾的上月、下月日期为 false）
     */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    boolean isSameDay(int y, int m, int d) {
        return year == y && month == m && day == d;
    }
}
