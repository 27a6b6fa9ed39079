/*
 * GridView that keeps the parent's height limit when one is given and scrolls within it, but
 * expands to show all rows when the height is unspecified. On touch-down it stops the parent from
 * intercepting the gesture while the grid has room to scroll.
 */
package com.norviria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 自身可滚动的 GridView：在给定高度内滚动，滑动时不让父布局抢走事件；
 * 父布局不限高度（如 ScrollView 中 wrap_content）时撑开显示全部行
 */
public class ScrollGridView extends GridView {

    public ScrollGridView(Context context) {
        super(context);
    }

    public ScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY and AT_MOST specs pass through unchanged, so only an unlimited parent makes the
        // grid expand fully. MAX_VALUE >> 2 is the largest size a MeasureSpec can hold.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时若自身能滚动，父布局不拦截
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (canScrollVertically(1) || canScrollVertically(-1)) && getParent() != null) {
            // If the grid cannot scroll in either direction, the flag is not set and the parent
            // may still take the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
