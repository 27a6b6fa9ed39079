/*
 * Custom month page for the calendar library. It draws each day number in its cell and picks the
 * paint from the day's state. Nothing is drawn for schemes or selection.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.graphics.Canvas;

import com.norviria.framework.times.MyTimes;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.Date;

public class MyMonthView extends MonthView {
    private Context mContext;
    public MyMonthView(Context context) {
        super(context);
        mContext = context;
    }
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // cx centres the number horizontally in the cell; the vertical position comes from
        // mTextBaseLine offset by the cell's y.
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // 这里可以发现月份读取到的是1-12月
        java.util.Calendar dayDate = java.util.Calendar.getInstance();
        // java.util.Calendar months start at 0, so the library's month 3 becomes 2; the time of
        // day is kept from getInstance.
        dayDate.set(calendar.getYear(),calendar.getMonth()-1,calendar.getDay());

        Date mDate = dayDate.getTime();
        // Today uses mCurDayTextPaint. Other days whose yyyy-MM-dd string makes MyTimes.isTimeOut
        // return false use mOtherMonthTextPaint. The rest use mCurMonthTextPaint inside the shown
        // month and mOtherMonthTextPaint outside it.
        if(calendar.isCurrentDay()){
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    mCurDayTextPaint);
        }else{
            String timeStr =MyTimes.dateToString(mDate, "yyyy-MM-dd");
            if (!MyTimes.isTimeOut(timeStr, "yyyy-MM-dd")){
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                        mOtherMonthTextPaint);
            }else{
                // 判断是否当前月份
                if (calendar.isCurrentMonth()){
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                            mCurMonthTextPaint);
                }else {
                    canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                            mOtherMonthTextPaint);
                }
            }
        }
    }
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

    }

    /**
     * Returns false without drawing any selected background.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return false;
    }
}
