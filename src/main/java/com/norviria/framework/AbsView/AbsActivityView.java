/*
 * Wraps an Activity whose layout is already set, so it looks up views in the Activity instead of
 * inflating one. The constructor runs the init, format and click hooks in that order. Data arrives
 * later through onSetData, which stores it and calls onViewBindData. Tag events go to the optional
 * listener.
 */
package com.norviria.framework.AbsView;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.framework.activity.FindView;

import java.io.Serializable;

/**
 * 此类ActivityView，不是主动设置数据
 */
public abstract class  AbsActivityView<Data, ListenerTag> implements Serializable, View.OnClickListener {
    private Context context;

    private Data data;
    public AbsTagListener<ListenerTag> listener; // 窗口的事件监听器
    public AbsTagListener<ListenerTag> getListener() {
        return listener;
    }

    public void setListener(AbsTagListener<ListenerTag> absListener) {
        this.listener = absListener;
    }
    public void onTagClick(ListenerTag tag){
        if (this.listener != null)
            this.listener.onClick(tag);
    }
    protected Activity activity;

    // 初始化之后依次调用 onFormatView onClickView
    public AbsActivityView(Activity activity) {
        this.activity = activity;
        // getContext returns this base context, not the Activity; use getActivity where an
        // Activity is needed.
        this.context = activity.getBaseContext();
        // These hooks run inside the superclass constructor, before a subclass's own field
        // initializers, so they must not rely on those fields.
        onInitView();
        onFormatView();
        onClickView();
    }


    protected abstract void onInitView();

    public abstract void onFormatView();

    protected abstract void onClickView();


    public void onSetData(Data d) {
        this.data = d;
        onViewBindData();
    }

    protected abstract void onViewBindData();

    public Data getData() {
        return data;
    }

    public final View findViewById(int resId) {

        View viewById = null;
        // With a null activity the result is null, and initClick then sets no listener.
        if (getActivity() != null) {
            viewById = getActivity().findViewById(resId);
        }
        FindView.initClick(viewById, this);
        return viewById;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }
}
