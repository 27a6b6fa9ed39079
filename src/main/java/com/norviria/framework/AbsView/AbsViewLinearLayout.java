/*
 * A LinearLayout that inflates its own layout id into a separate convertView and finds child views
 * there. Each constructor hands off to init, which inflates the layout and then runs onInitView
 * and onClickView; onFormatView is not called here. Views found with findViewByIdOnClick report
 * clicks to this layout, and onTagClick forwards tags to the optional listener.
 */
package com.norviria.framework.AbsView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norviria.framework.AbsListener.AbsListener;
import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.framework.activity.FindView;

import java.io.Serializable;

/**
 * 视图ViewLayout
 */
public abstract class AbsViewLinearLayout<ListenerTag> extends LinearLayout implements Serializable, AbsListener {
    public AbsTagListener<ListenerTag> listener; // 窗口的事件监听器

    public AbsTagListener<ListenerTag> getListener() {
        return listener;
    }

    public void setListener(AbsTagListener<ListenerTag> absListener) {
        this.listener = absListener;
    }

    public void onTagClick(ListenerTag tag) {
        if (this.listener != null)
            this.listener.onClick(tag);
    }

    private View convertView;

    private Context contextBase;
    private LayoutInflater inflater;

    // 获取 convertView 布局
    protected abstract int getConvertViewId();

    public AbsViewLinearLayout(Context context) {
        super(context);
        // init runs from the constructor, before subclass field initializers, so the hooks it
        // calls must not rely on them.
        init(context);
    }

    public AbsViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsViewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.contextBase = context;
        this.inflater = LayoutInflater.from(contextBase);
        setConvertView(getConvertViewId());
        onInitView();
        onClickView();
    }

    protected abstract void onInitView();

    //    格式化之后注意调用该方法
    public abstract void onFormatView();

    protected abstract void onClickView();


    // 设置 convertview 布局
    public final void setConvertView(int res) {
        // Inflated with no parent, and this layout does not add it as a child; lookups go through
        // convertView, and a new call replaces it.
        convertView = inflater.inflate(res, null);
    }

    // 查找并监听 第一个该resId View 多个相同resId的view只能找到一个
    @Override
    public final View findViewByIdOnClick(int resId) {
        // Returns null when resId is not found in convertView, and then no listener is set.
        return FindView.findViewClick(getConvertView(), resId, this);
    }

    // 查找 第一个该resId View，不设置监听
    public final View findViewByIdNoClick(int resId) {
        return FindView.findViewClick(getConvertView(), resId, null);
    }

    // 获取当前holderview
    public final View getConvertView() {
        return convertView;
    }

    public Context getContextBase() {
        return contextBase;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
