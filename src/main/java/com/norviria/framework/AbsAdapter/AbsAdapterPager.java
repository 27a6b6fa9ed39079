/*
 * A ViewPager adapter that turns each item into a View once, at construction, and keeps the views
 * in mViewList in the same order as mItems. In normal mode the page count equals the view count.
 * instantiateItem adds the view at its position, and destroyItem removes it. In cycle mode the
 * count is Integer.MAX_VALUE and positions map to views by modulo. Views are then detached from
 * any earlier parent before being re-added and are never removed in destroyItem. As a page
 * listener, onPageSelected reduces the position by the item count and reports it to onPageCurrent.
 */
package com.norviria.framework.AbsAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * PagerView 适配器
 *
 * @param <V> View 类型
 */
public abstract class AbsAdapterPager<V> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Holds the caller's list itself. mViewList has one view per item, in the same order.
     */
    private ArrayList<V> mItems = new ArrayList<>();
    private ArrayList<View> mViewList = new ArrayList<>();

    private Context context;
    private Activity activity;

    private String TAG = getClass().getSimpleName();

    private boolean isCycle = false;
    private boolean isOpenLog = false;

    public AbsAdapterPager(Activity activity, ArrayList<V> vs) {
        TAG = getClass().getSimpleName();
        this.activity = activity;
        this.context = activity.getBaseContext();

        setViewList(vs);
    }

    /**
     * This constructor leaves activity null; cycle mode can only be turned on here.
     */
    public AbsAdapterPager(Context context, ArrayList<V> vs, boolean cycle) {
        this.context = context;
        this.isCycle = cycle;

        setViewList(vs);
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public ArrayList<V> getItems() {
        return mItems;
    }

    /**
     * Views are built only here, from the constructors, so items added later to the list from
     * getItems get no view.
     */
    private void setViewList(ArrayList<V> items) {
        mItems = items;

        // 初始化ViewPager中的每一个item View
        for (V item : items) {
            mViewList.add(itemViewConvertView(item));
        }
    }

    /**
     * 获取每一个item，用于滑动view的时候将布局添加进viewpager中
     *
     * @param view
     * @return 布局
     */
    protected abstract View itemViewConvertView(V view);

    /**
     * 返回页面数量
     *
     * @return
     */
    @Override
    public int getCount() {
        if (isCycle && !mViewList.isEmpty()) {
            // In cycle mode the page count is made effectively endless, and positions map back to
            // real views with modulo. An empty list has no pages, so instantiateItem never runs.
            return Integer.MAX_VALUE;
        } else if (mViewList != null && !mViewList.isEmpty()) {
            return mViewList.size();
        }
        return 0;
    }

    /**
     * 销毁position位置的界面
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        // In cycle mode one view backs many positions, so views stay attached here.
        // instantiateItem moves them instead.
        if (isCycle) return;
        ((ViewPager) container).removeView(mViewList.get(position));
    }

    /**
     * 初始化position位置的界面
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(View container, int position) {

        if (isCycle) {
            // With 3 views, position 7 uses view 1. A View can have only one parent, so if the
            // view is still attached it is removed first; the cast assumes that parent is a
            // ViewPager.
            if (mViewList.get(position % mViewList.size()).getParent() != null)
                ((ViewPager) mViewList.get(position % mViewList.size()).getParent()).removeView(mViewList.get(position % mViewList.size()));

            ((ViewPager) container).addView(mViewList.get(position % mViewList.size()), 0);
            return mViewList.get(position % mViewList.size());
        } else if (mViewList != null && !mViewList.isEmpty()) {
            ((ViewPager) container).addView(mViewList.get(position), 0);
            return mViewList.get(position);
        }
        return null;
    }

    /**
     * 判断是否由对象生成界面
     *
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mItems == null || mItems.isEmpty()) return;
        // Maps an endless cycle position back to an item: with 3 items, position 7 gives 1. This
        // matches the view index because each item has exactly one view.
        int mo = position % mItems.size();
        onPageCurrent(mo);

        showLog("onPageSelected: position = " + position + "、mo = " + mo);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected abstract void onPageCurrent(int position);

    public void showLog(String va) {
        if (isOpenLog()) Log.d(TAG, va);
    }

    public boolean isOpenLog() {
        return isOpenLog;
    }

    public void setOpenLog(boolean openLog) {
        isOpenLog = openLog;
    }
}
