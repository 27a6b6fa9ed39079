/*
 * Supplies an ExpandableListView as the pull-to-refresh content, built from the same layout
 * attributes. The pull is allowed only when the list shows its first item with the item's top not
 * above the list's top padding.
 */
package com.norviria.video.view.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新的 ExpandableListView
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // 布局里写的列表属性（分割线、指示器等）交给列表本身
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // 外层已占用布局里的 id
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        ExpandableListView listView = getRefreshableView();
        // A list with no adapter, no items or no laid-out children counts as being at the top, so
        // it can always be pulled.
        if (listView.getAdapter() == null || listView.getAdapter().isEmpty() || listView.getChildCount() == 0) {
            return true;
        }
        // 第一项完整显示在顶部
        View first = listView.getChildAt(0);
        // Both checks are needed. With padding 10, a first item whose top is at 4 is partly
        // scrolled away, so the pull is refused.
        return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
    }
}
