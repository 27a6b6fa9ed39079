/*
 * Draws a 24-hour ruler that scrolls under a fixed centre line; the time under that line is the
 * chosen time. A float second value and a pixels-per-second scale drive everything: secondToX
 * places each tick, and dragging changes that value by the finger's movement divided by the scale.
 * setTimePart limits the range the centre time can take, and every change of the centre time is
 * clamped to it. During a drag the listener gets onScroll on each move and onScrollFinish on lift;
 * setLmidTimePart can report a finish too.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import java.util.Locale;

/**
 * 回放时间轴：24小时刻度尺，左右拖动，中线下的时间即所选时间；
 * 只能停在 TimePart 的范围内，拖动中和拖动结束时回调中线时间。
 */
public class TimeScaleView extends View {

    private static final int DAY_SECONDS = 24 * 3600;
    /**
     * 80 dp per hour, so the full day is 1920 dp wide.
     */
    private static final int HOUR_DP = 80;        //每小时的宽度
    /**
     * One small tick every 600 s. Each sixth tick falls on the hour and gets a longer line and a
     * label.
     */
    private static final int SMALL_STEP = 10 * 60; //小刻度：10分钟

    /**
     * 时间段：开始时分秒到结束时分秒（结束可为24:00:00）
     */
    public static class TimePart {
        public int sHour, sMinute, sSecond;
        public int eHour, eMinute, eSecond;

        public TimePart(int sHour, int sMinute, int sSecond, int eHour, int eMinute, int eSecond) {
            this.sHour = sHour;
            this.sMinute = sMinute;
            this.sSecond = sSecond;
            this.eHour = eHour;
            this.eMinute = eMinute;
            this.eSecond = eSecond;
        }

        /**
         * 08:30:00 gives 30600.
         */
        int startSeconds() {
            return sHour * 3600 + sMinute * 60 + sSecond;
        }

        int endSeconds() {
            return eHour * 3600 + eMinute * 60 + eSecond;
        }
    }

    /**
     * 滚动监听：滚动中与滚动结束时中线的时间
     */
    public interface OnScrollListener {
        void onScroll(int hours, int minute, int second);

        void onScrollFinish(int hours, int minute, int second);
    }

    private OnScrollListener mScrollListener;
    /**
     * Both ends are kept within 0..86400, with the end never before the start.
     */
    private int mStartSecond = 0;            //可选范围
    private int mEndSecond = DAY_SECONDS;
    /**
     * Stored as a float so that small drag steps add up between moves instead of being lost to
     * rounding.
     */
    private float mMidSecond = 0;            //中线时间（秒）
    /**
     * At density 2 this is 160 px per 3600 s, about 0.0444 px per second.
     */
    private float mPxPerSecond;
    private float mDensity;
    private int mTouchSlop;
    /**
     * mDownX is used for the slop check. mLastX is where the previous move left off.
     */
    private float mDownX, mLastX;
    private boolean mDragging;

    private Paint mBgPaint, mRangePaint, mTickPaint, mLabelPaint, mMidPaint, mMidTextPaint;

    public TimeScaleView(Context context) {
        this(context, null);
    }

    public TimeScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPxPerSecond = HOUR_DP * mDensity / 3600f;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initPaint();
    }

    private void initPaint() {
        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#EEEEEE"));

        // 可选范围底色
        mRangePaint = new Paint();
        mRangePaint.setColor(Color.parseColor("#CDE1F0"));

        mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTickPaint.setColor(Color.parseColor("#999999"));
        mTickPaint.setStrokeWidth(mDensity);

        mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelPaint.setColor(Color.parseColor("#666666"));
        mLabelPaint.setTextSize(10 * mDensity);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);

        mMidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMidPaint.setColor(Color.parseColor("#065A94"));
        mMidPaint.setStrokeWidth(2 * mDensity);

        mMidTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMidTextPaint.setColor(Color.parseColor("#065A94"));
        mMidTextPaint.setTextSize(12 * mDensity);
        mMidTextPaint.setTextAlign(Paint.Align.CENTER);
        mMidTextPaint.setFakeBoldText(true);
    }

    /**
     * 设置可选的时间范围，中线超出时拉回范围内
     */
    public void setTimePart(TimePart timePart) {
        // An end of 25:00:00 gives 90000, which is cut to 86400. An end earlier than the start is
        // raised to the start, so the range is never negative.
        mStartSecond = Math.max(0, Math.min(DAY_SECONDS, timePart.startSeconds()));
        mEndSecond = Math.max(mStartSecond, Math.min(DAY_SECONDS, timePart.endSeconds()));
        // The centre time is pulled back into the new range.
        mMidSecond = clamp(mMidSecond);
        invalidate();
    }

    /**
     * 把中线移到时间段的结束时间，不回调
     */
    public void setLmidTimePart(TimePart timePart) {
        setLmidTimePart(timePart, false);
    }

    /**
     * 把中线移到时间段的结束时间（限制在可选范围内）
     * @param notify true 时按滚动结束回调一次
     */
    public void setLmidTimePart(TimePart timePart, boolean notify) {
        // The time part's own start is ignored. Only its end is used, clamped to the current
        // range.
        mMidSecond = clamp(timePart.endSeconds());
        invalidate();
        if (notify) {
            reportFinish();
        }
    }

    public void setScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 格式化为 HH:mm:ss
     */
    public String formatString(int hours, int minute, int second) {
        // The pattern uses only digits, so the locale affects nothing visible here.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minute, second);
    }

    private float clamp(float second) {
        // When the start equals the end, every value collapses to that one second.
        return Math.max(mStartSecond, Math.min(mEndSecond, second));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent. The height is 60 dp unless the height spec forces or caps
        // it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (60 * mDensity), heightMeasureSpec));
    }

    /**
     * 时间（秒）对应的横坐标
     */
    private float secondToX(float second) {
        // With a width of 1080, centre time 3600 and 0.0444 px/s, second 5400 falls at 540 + 1800
        // × 0.0444 = 620.
        return getWidth() / 2f + (second - mMidSecond) * mPxPerSecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, mBgPaint);
        // 可选范围
        float rangeLeft = Math.max(0, secondToX(mStartSecond));
        float rangeRight = Math.min(w, secondToX(mEndSecond));
        if (rangeRight > rangeLeft) {
            canvas.drawRect(rangeLeft, h / 2f, rangeRight, h, mRangePaint);
        }
        // 刻度与整点标签，只画可见部分
        float halfSeconds = w / 2f / mPxPerSecond;
        // The start is rounded down to a multiple of 600. Centre 36000 gives 23850 → 23400, and
        // the loop runs to 48150.
        int first = Math.max(0, (int) ((mMidSecond - halfSeconds) / SMALL_STEP) * SMALL_STEP);
        int last = (int) Math.min(DAY_SECONDS, mMidSecond + halfSeconds);
        for (int s = first; s <= last; s += SMALL_STEP) {
            float x = secondToX(s);
            if (s % 3600 == 0) {
                canvas.drawLine(x, h - 14 * mDensity, x, h, mTickPaint);
                // substring(0, 5) keeps HH:mm, so second 86400 is labelled 24:00.
                canvas.drawText(formatString(s / 3600, 0, 0).substring(0, 5), x, h - 18 * mDensity, mLabelPaint);
            } else {
                canvas.drawLine(x, h - 7 * mDensity, x, h, mTickPaint);
            }
        }
        // 中线与当前时间
        float mid = w / 2f;
        canvas.drawLine(mid, 16 * mDensity, mid, h, mMidPaint);
        // Rounded the same way as in the listener calls, so the text matches the values reported.
        int second = Math.round(mMidSecond);
        canvas.drawText(formatString(second / 3600, second % 3600 / 60, second % 60), mid, 13 * mDensity, mMidTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = mDownX;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    // 开始横向拖动，不让外层滚动控件抢事件
                    mDragging = true;
                    // mLastX restarts here, so the slop distance already moved does not jump the
                    // scale.
                    mLastX = event.getX();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    // 手指右移时间变早
                    mMidSecond = clamp(mMidSecond + (mLastX - event.getX()) / mPxPerSecond);
                    mLastX = event.getX();
                    invalidate();
                    if (mScrollListener != null) {
                        int second = Math.round(mMidSecond);
                        mScrollListener.onScroll(second / 3600, second % 3600 / 60, second % 60);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no drag reports nothing.
                if (mDragging) {
                    mDragging = false;
                    reportFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void reportFinish() {
        if (mScrollListener != null) {
            int second = Math.round(mMidSecond);
            mScrollListener.onScrollFinish(second / 3600, second % 3600 / 60, second % 60);
        }
    }
}
