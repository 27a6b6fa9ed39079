/*
 * Builds a reusable view unit, such as a list row, from an inflated layout. The constructor
 * inflates the id from getConvertViewId into convertView, then runs onInitView and onClickView;
 * onFormatView is left for the subclass to call. Lookups search only convertView, and views found
 * with findViewByIdOnClick report clicks to this object. Tag and tag-with-data events go to
 * whichever listener is set.
 */
package com.norviria.framework.AbsView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norviria.framework.AbsListener.AbsTagDataListener;
import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.framework.activity.FindView;

import java.io.Serializable;

/**
 * 视图View单元
 */
public abstract class AbsView<ListenerTag, Data> implements Serializable, View.OnClickListener {
    public AbsTagListener<ListenerTag> listener;
    public AbsTagDataListener<Data, ListenerTag> datListener;

    public AbsTagListener<ListenerTag> getListener() {
        return listener;
    }

    /**
     * Returns this so setListener and setDatListener can be chained; the raw AbsView return type
     * drops the type arguments.
     */
    public AbsView setListener(AbsTagListener<ListenerTag> absListener) {
        this.listener = absListener;
        return this;
    }

    public AbsTagDataListener<Data, ListenerTag> getDatListener() {
        return datListener;
    }

    public AbsView setDatListener(AbsTagDataListener<Data, ListenerTag> absDataTagListener) {
        this.datListener = absDataTagListener;
        return this;
    }

    public void onTagClick(ListenerTag tag) {
        if (this.listener != null)
            this.listener.onClick(tag);
    }
    /**
     * Does nothing when no data listener is set; the position sent is the argument, not mPosition.
     */
    public void onTagDataClick(Data data,int position,ListenerTag tag) {
        if (this.datListener != null)
            this.datListener.onClick(data,position,tag);
    }
    private View convertView;
    protected Activity activity;
    private Context context;
    protected Data mData;
    protected int mPosition;
    private LayoutInflater inflater;

    // 获取 convertView 布局
    protected abstract int getConvertViewId();

    // 加载布局后依次调用 onInitView() onClickView()
    public AbsView(Activity activity) {
        this.activity = activity;
        this.context = activity.getBaseContext();
        this.inflater = LayoutInflater.from(context);
        // Inflation comes first so the hooks that follow can find views in convertView; they run
        // before subclass field initializers.
        setConvertView(getConvertViewId());
        onInitView();
        onClickView();
    }

    public AbsView(Context context) {
        if (context instanceof Activity)
            this.activity = (Activity) context;
        // activity is assigned only when the context is an Activity; the base context is read from
        // that activity, any other context is kept as it is.
        this.context = this.activity != null ? this.activity.getBaseContext() : context;
        // Unlike the Activity constructor, the inflater here is built from the passed context
        // itself, not from a base context.
        this.inflater = LayoutInflater.from(context);
        setConvertView(getConvertViewId());
        onInitView();
        onClickView();
    }

    protected abstract void onInitView();

    //    格式化之后注意调用该方法
    public abstract void onFormatView();

    protected abstract void onClickView();

    /**
     * Only stores the values; no hook is called, so views change only when subclass code reads
     * mData and mPosition.
     */
    public void setData(Data d, int position) {
        this.mData = d;
        this.mPosition = position;

    }

    public Data getData() {
        return mData;
    }

    // 设置 convertview 布局
    public final void setConvertView(int res) {
        // Inflated with no parent, so the root element's layout_ attributes are not applied;
        // calling again replaces convertView, and later lookups use the new view.
        convertView = inflater.inflate(res, null);
    }

    // 查找并监听 第一个该resId View 多个相同resId的view只能找到一个
    @SuppressWarnings("unchecked")
    public final <V extends View> V findViewByIdOnClick(int resId) {
        // The cast is unchecked: a wrong V fails with ClassCastException only where the caller
        // assigns the result.
        return (V) FindView.findViewClick(getConvertView(), resId, this);
    }

    // 查找 第一个该resId View，不设置监听
    public final View findViewByIdNoClick(int resId) {
        return FindView.findViewClick(getConvertView(), resId, null);
    }

    // 获取当前holderview
    public final View getConvertView() {
        return convertView;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }
}
