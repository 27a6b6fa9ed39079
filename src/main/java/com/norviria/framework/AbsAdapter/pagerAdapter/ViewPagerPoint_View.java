/*
 * One indicator dot used by AbsPagerAdapter, inflated from item_viewpager_point_view. setData
 * first resets it to a white point with no background, then turns it yellow when the value is
 * true.
 */
package com.norviria.framework.AbsAdapter.pagerAdapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.video.R;

public class ViewPagerPoint_View extends AbsView<AbsListenerTag,Boolean> {
    public LinearLayout layout_bg;
    public ImageView image;

    public ViewPagerPoint_View(Activity activity) {
        super(activity);
    }

    @Override
    protected void onInitView() {
        layout_bg = findViewByIdOnClick(R.id.item_viewpager_point_view_bg);
        image = findViewByIdOnClick(R.id.item_viewpager_point_view_point);
    }

    @Override
    protected void onClickView() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 整体样式重置
     */
    @Override
    public void onFormatView() {
        // Reset first, so a dot that was lit goes back to white before setData decides its state.
        layout_bg.setBackground(null);
        image.setImageResource(R.mipmap.ic_point_white);
    }

    @Override
    public void setData(Boolean data, int position) {
        super.setData(data, position);
        onFormatView();
        // Auto-unboxing means a null value throws NullPointerException here.
        if (data) {
            image.setImageResource(R.mipmap.ic_point_yellow);
        }

    }

    @Override
    protected int getConvertViewId() {
        return R.layout.item_viewpager_point_view;
    }
}
