/*
 * Stand-in for the calendar view library (not served here): replaces its MonthView, the base of
 * the month grid page that the layout names through CalendarView's month_view attribute.
 * Draws 6 weeks x 7 days (Sunday first) and hands each cell to the subclass; a tap on a cell
 * selects that day through CalendarView. Schemes (marked days) are not supported.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a fixed six-row, Sunday-first grid of 42 days and draws each cell through the subclass
 * hooks, passing hasScheme as false every time. Unlike the library's MonthView, it has no scheme
 * data behind it.
 */
public abstract class MonthView extends View {

    private static final int ROWS = 6;

    /** 每个日期格的宽高 */
    protected int mItemWidth;
    protected int mItemHeight;
    /** 文字基线相对日期格顶部的偏移 */
    protected float mTextBaseLine;
    /** 本月日期、非本月日期、今天的画笔 */
    protected Paint mCurMonthTextPaint;
    protected Paint mOtherMonthTextPaint;
    protected Paint mCurDayTextPaint;

    private CalendarView mCalendarView;
    private final List<Calendar> mItems = new ArrayList<>();
    private final int mTouchSlop;
    private float mDownX, mDownY;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mCurMonthTextPaint = createPaint(Color.parseColor("#333333"), textSize);
        mOtherMonthTextPaint = createPaint(Color.parseColor("#CCCCCC"), textSize);
        mCurDayTextPaint = createPaint(Color.parseColor("#065A94"), textSize);
        mCurDayTextPaint.setFakeBoldText(true);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private static Paint createPaint(int color, float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * 画选中日期的背景，返回 true 时再画标记
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /**
     * 画标记日（本替身没有标记数据，不会调用）
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * 画日期文字
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    void setCalendarView(CalendarView calendarView) {
        mCalendarView = calendarView;
    }

    /**
     * 生成显示月份的 42 个日期（前后补上月、下月）
     */
    void setMonth(int year, int month, int todayYear, int todayMonth, int todayDay) {
        mItems.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        for (int i = 0; i < ROWS * 7; i++) {
            int y = c.get(java.util.Calendar.YEAR);
            int m = c.get(java.util.Calendar.MONTH) + 1;
            int d = c.get(java.util.Calendar.DAY_OF_MONTH);
            boolean today = y == todayYear && m == todayMonth && d == todayDay;
            mItems.add(new Calendar(y, m, d, today, y == year && m == month));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(mItemHeight * ROWS, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
        mItemHeight = h / ROWS;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar selected = mCalendarView == null ? null : mCalendarView.getSelected();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = getPaddingLeft() + (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean isSelected = selected != null
                    && calendar.isSameDay(selected.getYear(), selected.getMonth(), selected.getDay());
            if (isSelected) {
                // The boolean returned by onDrawSelected is ignored here, so onDrawScheme is never
                // reached. The library uses a true result to go on and draw the scheme of a marked
                // day.
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, false, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // 没有明显移动才算点击
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    Calendar calendar = itemAt(event.getX(), event.getY());
                    if (calendar != null && mCalendarView != null) {
                        performClick();
                        mCalendarView.onDayClick(calendar);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private Calendar itemAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int col = (int) ((x - getPaddingLeft()) / mItemWidth);
        int row = (int) (y / mItemHeight);
        if (x < getPaddingLeft() || col > 6 || row < 0 || row >= ROWS) {
            return null;
        }
        return mItems.get(row * 7 + col);
    }
}
