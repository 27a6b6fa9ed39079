/*
 * Puts a content view under a header that negative top padding hides, and shows the header by
 * scrolling this layout as the finger pulls down. onInterceptTouchEvent takes over a gesture once
 * the content reports it is at the top and the finger has moved down past the touch slop;
 * onTouchEvent then turns the pull into a scroll offset. A state field moves from reset to pull,
 * then to release when the header is fully shown, then to refreshing on lift, when the listener is
 * called. onRefreshComplete puts the state, drag flag, header and scroll back to reset. Subclasses
 * supply the content view and the at-top test.
 */
package com.norviria.video.view.pullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新外层：头部在内容上方隐藏，内容在顶部时下拉露出头部，
 * 松手时拉过头部高度则刷新并回调，onRefreshComplete 后收起
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // 下拉方向
    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header shows half the finger's travel: a 150 px pull reveals 75 px.
     */
    private static final float FRICTION = 2.0f; // 手指移动距离 / 头部露出距离

    /**
     * The header states. pullTo switches between PULL and RELEASE, startRefresh sets REFRESHING,
     * and onRefreshComplete goes back to RESET. While REFRESHING, both touch handlers ignore every
     * event.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    /**
     * This value is the header's height in pixels, the negative top padding, the release threshold
     * in pullTo, and the scroll offset held while refreshing.
     */
    private int mHeaderHeight;
    private int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private int mState = STATE_RESET;
    /**
     * Set by checkDragStart and read by both touch handlers. Once it is true, interception returns
     * true and the rest of the gesture goes to onTouchEvent.
     */
    private boolean mBeingDragged;
    /**
     * The ACTION_DOWN point. Drag detection and the pull distance are both measured from it, so
     * the pull includes the slop distance.
     */
    private float mInitialX, mInitialY;

    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp rounded to whole pixels: at density 3, 180 + 0.5 truncates to 180.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        mHeaderLayout = new LoadingLayout(context);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        mRefreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 makes the content fill whatever height the header leaves.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        // 负的上边距把头部藏到顶部之外，下拉时靠 scrollTo 露出
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    // 生成内容视图
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    // 内容是否已在顶部，可以开始下拉
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    // 本次刷新的方向
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * 头部文字设置；只有顶部头部，includeStart 为 true 时即是它
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Both flags are ignored. The single header is always returned.
        return mHeaderLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    // 刷新结束，收起头部
    public void onRefreshComplete() {
        // Also called when a pull is cancelled or released early, so the header goes back to its
        // pull label and the scroll to 0 in both cases.
        mState = STATE_RESET;
        mBeingDragged = false;
        mHeaderLayout.reset();
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or in any mode other than PULL_FROM_START, touches go straight to the
        // content.
        if (mState == STATE_REFRESHING || mMode != Mode.PULL_FROM_START) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning false lets the children keep the gesture. The first true steals it, the
        // children get ACTION_CANCEL, and the following events come to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState == STATE_REFRESHING || mMode != Mode.PULL_FROM_START) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没接住按下（如空白处）时由这里接住
                if (!isReadyForPull()) return false;
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                // Returning true on DOWN is what makes the later MOVE events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (mBeingDragged) {
                    // The offset is the total travel since DOWN, not the change since the last
                    // move.
                    pullTo(ev.getY() - mInitialY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Only a real lift after passing the header height starts a refresh. A CANCEL,
                    // or a lift before the threshold, retracts the header.
                    if (mState == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    // 内容在顶部且向下滑过 touchSlop（竖向为主）时开始下拉
    private void checkDragStart(MotionEvent ev) {
        if (mBeingDragged || !isReadyForPull()) return;
        float dy = ev.getY() - mInitialY;
        float dx = ev.getX() - mInitialX;
        // The finger must move down more than the slop and more vertically than sideways. dy 20
        // with dx 25 is not a pull, and a move up never is.
        if (dy > mTouchSlop && dy > Math.abs(dx)) {
            mBeingDragged = true;
        }
    }

    // 按手指下移距离露出头部，并切换下拉/松开文字
    private void pullTo(float deltaY) {
        // An upward move is treated as 0. With a 180 px header, the finger must travel 360 px to
        // reach RELEASE.
        int distance = Math.round(Math.max(0, deltaY) / FRICTION);
        scrollTo(0, -distance);
        // The label changes only on a state change, not on every move event.
        if (distance >= mHeaderHeight) {
            if (mState != STATE_RELEASE) {
                mState = STATE_RELEASE;
                mHeaderLayout.releaseToRefresh();
            }
        } else if (mState != STATE_PULL) {
            mState = STATE_PULL;
            mHeaderLayout.pullToRefresh();
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        // getCurrentMode reports the mode used for this refresh.
        mCurrentMode = mMode;
        // The header stays fully visible while the refresh runs.
        scrollTo(0, -mHeaderHeight);
        mHeaderLayout.refreshing();
        if (mOnRefreshListener != null) {
            // Called after the state is REFRESHING, so the listener can call onRefreshComplete
            // itself, even straight away.
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * 头部：进度 + 文字；设置的文字在下次切换状态时显示
     */
    private static class LoadingLayout extends LinearLayout implements ILoadingLayout {

        /**
         * The progress bar is shown only while refreshing. The label shows whichever of the three
         * texts suits the current state.
         */
        private final ProgressBar mProgress;
        private final TextView mLabel;
        private CharSequence mPullLabel = "下拉刷新...";
        private CharSequence mReleaseLabel = "放开刷新...";
        private CharSequence mRefreshingLabel = "正在载入...";

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgress.setVisibility(GONE);
            addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.parseColor("#999999"));
            mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
            addView(mLabel, lp);
            // Starts hidden, showing the pull label.
            reset();
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        void pullToRefresh() {
            mLabel.setText(mPullLabel);
        }

        void releaseToRefresh() {
            mLabel.setText(mReleaseLabel);
        }

        void refreshing() {
            mProgress.setVisibility(VISIBLE);
            mLabel.setText(mRefreshingLabel);
        }

        void reset() {
            mProgress.setVisibility(GONE);
            mLabel.setText(mPullLabel);
        }
    }
}
