/*
 * Stand-in for the calendar view library (not served here): replaces its CalendarView, a month
 * calendar with a week bar and a month grid page. The grid page is the MonthView subclass named
 * by the layout attribute month_view (full class name; the attribute is declared in the app's
 * res/values/calendarview_attrs.xml). Only the members the project calls.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a fixed Sunday-first week bar above one month grid, which it creates by reflection. It
 * keeps the shown month and the selected day itself, and a month change swaps that single grid's
 * contents. The library instead pages months in a scrolling pager and lets the week start be set.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * 日期选择监听
     */
    public interface OnCalendarSelectListener {
        /**
         * 选中日期：点击日期时 isClick 为 true，翻月自动选中时为 false
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);

        /**
         * 超出范围（本替身不限日期范围，不会回调）
         */
        void onCalendarOutOfRange(Calendar calendar);
    }

    private final MonthView mMonthView;
    private OnCalendarSelectListener mListener;
    /** 正在显示的年月 */
    private int mShowYear, mShowMonth;
    private Calendar mSelected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(createWeekBar(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthView = createMonthView(context, attrs);
        mMonthView.setCalendarView(this);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonth(getCurYear(), getCurMonth());
        mSelected = findDay(getCurYear(), getCurMonth(), today().get(java.util.Calendar.DAY_OF_MONTH));
    }

    private LinearLayout createWeekBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (String week : WEEKS) {
            TextView tv = new TextView(context);
            tv.setText(week);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setPadding(0, padding, 0, padding);
            bar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    /**
     * 按布局属性 month_view 给出的类名创建月视图
     */
    private static MonthView createMonthView(Context context, AttributeSet attrs) {
        String className = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    className = attrs.getAttributeValue(i);
                }
            }
        }
        if (className == null || className.length() == 0) {
            // A missing month_view throws here, whereas the library falls back to its own default
            // month view when no class is named.
            throw new IllegalArgumentException("CalendarView 需要 month_view 属性（MonthView 子类的完整类名）");
        }
        try {
            Class<?> cls = Class.forName(className, true, context.getClassLoader());
            return (MonthView) cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("无法创建月视图 " + className, e);
        }
    }

    private static java.util.Calendar today() {
        return java.util.Calendar.getInstance();
    }

    /**
     * 今天的年份
     */
    public int getCurYear() {
        return today().get(java.util.Calendar.YEAR);
    }

    /**
     * 今天的月份（1-12）
     */
    public int getCurMonth() {
        return today().get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mListener = listener;
    }

    /**
     * 上一个月（不做动画，smoothScroll 不起作用）
     */
    public void scrollToPre(boolean smoothScroll) {
        int year = mShowMonth == 1 ? mShowYear - 1 : mShowYear;
        int month = mShowMonth == 1 ? 12 : mShowMonth - 1;
        moveToMonth(year, month);
    }

    /**
     * 下一个月（不做动画，smoothScroll 不起作用）
     */
    public void scrollToNext(boolean smoothScroll) {
        int year = mShowMonth == 12 ? mShowYear + 1 : mShowYear;
        int month = mShowMonth == 12 ? 1 : mShowMonth + 1;
        moveToMonth(year, month);
    }

    /**
     * 翻月后自动选中：当月选今天，其他月选1号
     */
    private void moveToMonth(int year, int month) {
        showMonth(year, month);
        int day = year == getCurYear() && month == getCurMonth() ? today().get(java.util.Calendar.DAY_OF_MONTH) : 1;
        mSelected = findDay(year, month, day);
        mMonthView.invalidate();
        if (mListener != null) {
            mListener.onCalendarSelect(mSelected, false);
        }
    }

    private void showMonth(int year, int month) {
        mShowYear = year;
        mShowMonth = month;
        java.util.Calendar t = today();
        mMonthView.setMonth(year, month, t.get(java.util.Calendar.YEAR), t.get(java.util.Calendar.MONTH) + 1,
                t.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private Calendar findDay(int year, int month, int day) {
        java.util.Calendar t = today();
        boolean isToday = year == t.get(java.util.Calendar.YEAR) && month == t.get(java.util.Calendar.MONTH) + 1
                && day == t.get(java.util.Calendar.DAY_OF_MONTH);
        return new Calendar(year, month, day, isToday, year == mShowYear && month == mShowMonth);
    }

    Calendar getSelected() {
        return mSelected;
    }

    /**
     * 月视图点击了某天：点到上月、下月的日期时先翻到那个月
     */
    void onDayClick(Calendar calendar) {
        if (calendar.getYear() != mShowYear || calendar.getMonth() != mShowMonth) {
            showMonth(calendar.getYear(), calendar.getMonth());
        }
        mSelected = findDay(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        mMonthView.invalidate();
        if (mListener != null) {
            mListener.onCalendarSelect(mSelected, true);
        }
    }
}
