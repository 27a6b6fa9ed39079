/*
 * Vertical, centered layout holding a spinner above a grey 14sp label, built in code by both
 * constructors. setEmptyViewType switches it between loading, failed and hidden, and it starts in
 * the loading state.
 */
package com.norviria.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 数据加载状态视图：加载中（进度 + 文字）、加载失败（文字）、隐藏
 */
public class EmptyView extends LinearLayout {

    private ProgressBar mProgress;
    private TextView mText;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 8dp to px with rounding: at density 2.0, 8*2+0.5=16.5, which becomes 16.
        lp.topMargin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        addView(mText, lp);
        // Applies the loading state right away, so a new view shows the spinner and the loading
        // text.
        setEmptyViewType(EmptyView_Tag.loading);
    }

    /**
     * 切换显示状态
     */
    public void setEmptyViewType(EmptyView_Tag tag) {
        if (tag == EmptyView_Tag.loading) {
            // Made visible again here because data_err sets it to GONE.
            mProgress.setVisibility(VISIBLE);
            mText.setText("正在加载...");
            setVisibility(VISIBLE);
        } else if (tag == EmptyView_Tag.data_err) {
            mProgress.setVisibility(GONE);
            mText.setText("数据加载失败，请稍后再试");
            setVisibility(VISIBLE);
        } else {
            // Any other tag, null included, hides the whole view and leaves the spinner and text
            // as they were.
            setVisibility(GONE);
        }
    }
}
