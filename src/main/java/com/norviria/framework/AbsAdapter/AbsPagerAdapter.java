/*
 * Drives a ViewPager from a list of beans, building one item view per entry up front and
 * optionally drawing indicator dots into a LinearLayout. setList is the entry point: it pads a
 * looping list with copies of its last and first items, calls initView to build the page views and
 * dots, arms auto-advance, registers itself as the page change listener, then jumps to the first
 * real page. While the user swipes, onPageScrolled lights the matching dot and jumps silently
 * across the padding pages, and onPageScrollStateChanged restarts or cancels the 3 s Handler
 * timer. onResume and onPause restart and stop that timer. Item clicks reach the listener through
 * onTagClick.
 */
package com.norviria.framework.AbsAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norviria.framework.AbsAdapter.pagerAdapter.ViewPagerPoint_View;
import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsListener.AbsTagDataListener;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.framework.data.AbsJavaBean;
import com.norviria.video.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * D is the item bean, V is the page view made by getItemView, and T is the tag handed to listener
 * clicks.
 */
public abstract class AbsPagerAdapter<D extends AbsJavaBean, V extends AbsView, T extends AbsListenerTag> extends
        PagerAdapter implements ViewPager.OnPageChangeListener {
    private String TAG = getClass().getSimpleName();

    private List<View> mViewList;
    private List<D> mList = new ArrayList<>();
    private Activity activity;
    private Context context;
    private ViewPager mViewPager;
    private LinearLayout mLayout_point;
    private List<ViewPagerPoint_View> mViewList_point = new ArrayList<>();
    /**
     * Index of the current real item, equal to the page position minus 1. onPageScrolled writes it
     * and the auto-advance runnable reads it.
     */
    private int mPointPosition = 0;
    private boolean isAutoNext;
    private boolean isLoop;
    private Handler mHandler = new Handler();
    /**
     * Page position is mPointPosition + 1, so adding 2 targets the next page; for example, from
     * page 2 (mPointPosition 1) it moves to page 3. It reposts itself, so it repeats every 3 s
     * until it is removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //切换到下一张图片
            mViewPager.setCurrentItem(mPointPosition + 2, true);
            //使用postDelayed循环调用该runnable
            mHandler.postDelayed(runnable, 3000);
        }
    };

    public AbsTagDataListener<D, T> listener;

    public AbsTagDataListener<D, T> getListener() {
        return listener;
    }

    public void setListener(AbsTagDataListener<D, T> listener) {
        this.listener = listener;
    }

    /**
     * Subclasses call this from their click handlers; it does nothing while no listener is set.
     */
    public void onTagClick(D date, int position, T tag) {
        if (listener != null) {
            listener.onClick(date, position, tag);
        }
    }

    public abstract V getItemView();

    /**
     * 初始化ViewData
     *
     * @param mView    泛型V对象
     * @param DateBean 泛型D对象
     */
    protected abstract void setViewData(V mView, D DateBean, final int position);

    protected abstract void setOnClick(V mView, D DateBean, final int position);


    public AbsPagerAdapter(Activity activity) {
        onCreate(activity, null, null);
    }


    public AbsPagerAdapter(Activity activity, LinearLayout mLayout_point) {
        onCreate(activity, null, mLayout_point);
    }

    public AbsPagerAdapter(Activity activity, ViewPager mViewPager) {
        onCreate(activity, mViewPager, null);
    }

    public AbsPagerAdapter(Activity activity, ViewPager mViewPager, LinearLayout mLayout_point) {
        onCreate(activity, mViewPager, mLayout_point);
    }

    /**
     * All constructors share this. The pager and the dot layout may each be null: without a pager
     * there is no page listening or auto-advance, and without a layout no dots are made.
     */
    private void onCreate(Activity activity, final ViewPager mViewPager, final LinearLayout mLayout_point) {
        TAG = getClass().getSimpleName();
        this.activity = activity;
        context = activity.getBaseContext();
        mList = new ArrayList<>();
        this.mViewPager = mViewPager;
        this.mLayout_point = mLayout_point;
    }

    /**
     * 获取上下文，可以调用R文件
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取Activity，可以调用R文件和调用系统方法，如开启Activity,启动定位，申请权限，调用相机，读取照片等方法
     */
    public Activity getActivity() {
        return activity;
    }

    public void setList(List<D> mList) {
        setList(mList, false, false);
    }

    /**
     * With isLoop and more than one item, the caller's list is changed in place. For example,
     * [A,B,C] becomes [C,A,B,C,A]. Without looping, the first and last entries are real items.
     */
    public void setList(List<D> mList, boolean isAutoNext, boolean isLoop) {
        this.isLoop = isLoop;
        if (isLoop && mList != null && mList.size() > 1) {
            D firstDate = mList.get(0);
            D lastDate = mList.get(mList.size() - 1);
            mList.add(mList.size(), firstDate);
            mList.add(0, lastDate);
        }
        // Keeps the caller's list object rather than a copy, so getList returns that same list.
        this.mList = mList;
        // A null list becomes empty; initView then builds no pages and no dots, and getCount
        // returns 0.
        if (this.mList == null) {
            this.mList = new ArrayList<>();
        }
        initView();
        // Exactly 3 entries switches auto-advance off whatever the argument says. This must run
        // before setAutoNext reads the flag.
        this.isAutoNext = this.mList.size() == 3 ? false : isAutoNext;
        setAutoNext();
        if (mViewPager != null)
            mViewPager.setOnPageChangeListener(this);
        // The data set must be reported as changed before the current page is set to the first
        // real item (1 with looping, else 0), so the pager knows the new page count.
        notifyDataSetChanged();
        if (mViewPager != null)
            mViewPager.setCurrentItem(isLoop ? 1 : 0, false);
    }

    private void initView() {
        if (mViewList == null)
            mViewList = new ArrayList<>();
        // Pages and dots are rebuilt from scratch on every setList call, so the old ones are
        // dropped first.
        mViewList.clear();
        if (mLayout_point != null) {

            if (mViewList_point == null)
                mViewList_point = new ArrayList<>();
            mViewList_point.clear();
            mLayout_point.removeAllViews();
        }
        // Dot count is the entry count minus the two padding pages, and dots are made only when
        // that count exceeds 1. For example, looped [C,A,B,C,A] gives 3 dots with the first lit,
        // plus 5 page views.
        int length = getList().size() - 2;
        if (length > 1) {
            for (int i = 0; i < length; i++) {
                if (mLayout_point != null) {
                    ViewPagerPoint_View mPointView = new ViewPagerPoint_View(getActivity());
                    if (i == 0) {
                        mPointView.setData(true, i);
                    } else {
                        mPointView.setData(false, i);
                    }
                    mViewList_point.add(mPointView);
                    mLayout_point.addView(mPointView.getConvertView());
                }
            }

        }
        // Every entry, padding included, gets its own view. setViewData and setOnClick receive the
        // page index, so in [C,A,B,C,A] the real item A gets position 1.
        for (int i = 0; i < length + 2; i++) {
            D mDate = getList().get(i);
            V mView = getItemView();
            setViewData(mView, mDate, i);
            setOnClick(mView, mDate, i);
            mViewList.add(mView.getConvertView());
        }
    }

    public List<D> getList() {
        return mList;
    }


    @Override
    public int getCount() {
        // Stays 0 until setList has built the views.
        return mViewList != null ? mViewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == o;
    }

    public List<View> getViewList() {
        return mViewList;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (mViewList == null)
            return;
        // Only detaches the view; it stays cached in mViewList to be attached again later.
        if (mViewList.size() >= position) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (mViewList == null)
            return null;
        if (mViewList.size() >= position) {
            ((ViewPager) container).addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }
        return null;
    }

    /**
     * The dot at position-1 is highlighted because page position shows real item position-1. Near
     * the padding pages, the pager jumps without animation to the matching real page. For example,
     * with a list of 5, page 3 going past 0.9 jumps to 1, and page 0 below 0.1 jumps to 3.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!ArrayUtils.listIsNull(mList) && mList.size() > 1) {
            // Saved for the runnable; for example, page 2 stores 1.
            mPointPosition = position - 1;
            //开始切换时，图标也消失
            for (int j = 0; j < mViewList_point.size(); j++) {
                if (position - 1 == j) {
                    mViewList_point.get(j).setData(true, j);
                } else {
                    mViewList_point.get(j).setData(false, j);
                }
            }
        }
        if (isLoop && !ArrayUtils.listIsNull(mList) && mList.size() > 2) {
            // This jump happens only for a looping list of more than 2 entries, so a padding page
            // on each side exists.
            if (position == mList.size() - 2 && positionOffset > 0.9) {
                mViewPager.setCurrentItem(1, false);
            } else if (position == 0 && positionOffset < 0.1) {
                mViewPager.setCurrentItem(mList.size() - 2, false);
            }
        }

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling cancels any pending advance and schedules a new one 3 s later, so each finished
        // move starts a full interval. Dragging cancels the pending advance while the user holds
        // the page. Idle leaves the timer as it is.
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                if (isAutoNext) {
                    mHandler.removeCallbacks(runnable);
                    mHandler.postDelayed(runnable, 3000);

                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (isAutoNext) {
                    mHandler.removeCallbacks(runnable);

                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:

                break;
        }

    }

    /**
     * 设置自动轮播
     */
    public void setAutoNext() {
        // Does nothing unless auto-advance is on and a pager is attached.
        if (!isAutoNext) return;
        if (mViewPager == null)
            return;
        //使用postDelayed循环调用该runnable
        //延时每隔3秒
        mHandler.postDelayed(runnable, 3000);
    }

    /**
     * log打印
     */
    public void showLog(String msg) {
        // Logs only after setOpenLog(true); logging is off by default.
        if (isOpenLog()) {
            Log.d(TAG, msg);
        }

    }

    private boolean isOpenLog = false;

    public boolean isOpenLog() {
        return isOpenLog;
    }

    public void setOpenLog(boolean openLog) {
        isOpenLog = openLog;
    }

    /**
     * Posts a fresh run, so it should be paired with onPause to avoid two timers running. Without
     * a pager there is nothing to advance.
     */
    public void onResume() {
        if (isAutoNext && mViewPager != null)
            mHandler.postDelayed(runnable, 3000);
    }

    public void onPause() {
        if (isAutoNext)
            mHandler.removeCallbacksAndMessages(null);
    }
}
