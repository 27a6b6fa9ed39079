/*
 * ListView that sizes itself to its content up to an optional maximum height, then scrolls
 * internally. On touch-down, while the list can scroll, it asks the given parent ScrollView, or
 * otherwise its direct parent, not to intercept.
 */
package com.norviria.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在 ScrollView 中的 ListView：高度随内容，最多 maxHeight，超出后自身滚动，
 * 此时手指在列表上，父 ScrollView 不拦截
 */
public class ScrollListView extends ListView {

    private ScrollView mParentScrollView;
    /**
     * Measured in px and set through setMaxHeight; zero or a negative value means the list has no
     * limit of its own.
     */
    private int mMaxHeight; // 0 表示不限

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentScrollView(ScrollView parentScrollView) {
        mParentScrollView = parentScrollView;
    }

    // 最大高度（px）
    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // Triggers a new measure so the new limit takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An EXACTLY height from the layout is kept as it is, and the maximum is ignored.
        if (mode != MeasureSpec.EXACTLY) {
            // 高度随内容，不超过 maxHeight 和父布局给的上限
            int max = mMaxHeight > 0 ? mMaxHeight : Integer.MAX_VALUE >> 2;
            if (mode == MeasureSpec.AT_MOST) {
                // Example: a maximum of 600 under a parent AT_MOST of 400 gives 400. Under a
                // ScrollView (UNSPECIFIED) it gives AT_MOST 600, so the list grows with its items
                // up to 600 px.
                max = Math.min(max, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时若列表能滚动，父 ScrollView 不拦截（抬起后系统自动恢复）
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (canScrollVertically(1) || canScrollVertically(-1))) {
            // An explicitly set ScrollView is used in preference to the direct parent.
            if (mParentScrollView != null) {
                mParentScrollView.requestDisallowInterceptTouchEvent(true);
            } else if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
