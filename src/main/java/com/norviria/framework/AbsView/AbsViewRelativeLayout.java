/*
 * A RelativeLayout that inflates its layout id into a separate convertView, finds child views
 * there and holds one data item with its position. All three constructors end in init, which
 * inflates the layout and then runs onInitView and onClickView; onFormatView is left to the
 * subclass. Clicks on views found with findViewByIdOnClick come to this layout, and onTagClick
 * forwards tags to the optional listener.
 */
package com.norviria.framework.AbsView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norviria.framework.AbsListener.AbsListener;
import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.framework.activity.FindView;
import com.norviria.framework.data.AbsJavaBean;

import java.io.Serializable;

/**
 * 视图ViewLayout
 */
public abstract class AbsViewRelativeLayout<Data extends AbsJavaBean, ListenerTag> extends RelativeLayout implements Serializable, AbsListener {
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

    protected Data mData;
    protected int mPosition;

    private View convertView;

    private Context contextBase;
    private LayoutInflater inflater;

    // 获取 convertView 布局
    protected abstract int getConvertViewId();

    public AbsViewRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public AbsViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsViewRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Hooks run from init during construction, before subclass field initializers have run.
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

    /**
     * Stores the item and position only; no hook runs, so the view changes only when subclass code
     * reads mData. Data must extend AbsJavaBean.
     */
    public void setData(Data data, int position) {
        this.mData = data;
        this.mPosition = position;
    }

    // 设置 convertview 布局
    public final void setConvertView(int res) {
        // Inflated with no parent and not added as a child here; calling it again swaps the view
        // that later lookups search.
        convertView = inflater.inflate(res, null);
    }

    // 查找并监听 第一个该resId View 多个相同resId的view只能找到一个
    @Override
    public final View findViewByIdOnClick(int resId) {
        return FindView.findViewClick(getConvertView(), resId, this);
    }

    // 查找 第一个该resId View，不设置监听
    public final View findViewByIdNoClick(int resId) {
        // Passing null as the listener makes initClick skip setOnClickListener, so any listener
        // the view already has is kept.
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
