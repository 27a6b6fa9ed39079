/*
 * Base popup for a single bean and one AbsView. The constructor asks the subclass for its view
 * through onInitPopView, uses that view's root as the content view, and applies setPopParam: full
 * screen, touchable, focusable, an empty bitmap background, the shared animation style and resize
 * mode for the soft keyboard. setPopData stores the bean and then calls setViewData, so data is in
 * place before the view is filled. Setters return this for chaining, and click results reach the
 * listener through onTagClick. The show helpers place the popup at a gravity, or below an anchor
 * depending on the API level.
 */
package com.norviria.framework.AbsPopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norviria.framework.AbsListener.AbsTagDataListener;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.framework.data.AbsJavaBean;
import com.norviria.video.R;

/**
 * 公共变通的Pop类
 */
public abstract class AbsPopWindow<D extends AbsJavaBean, V extends AbsView, ListenerTag> extends PopupWindow {
    public V popView;
    public D popData;
    private Activity activity = null;
    private Context context = null;

    private boolean isBgDismiss = false;

    private AbsTagDataListener<D, ListenerTag> listener;

    public D getPopData() {
        return popData;
    }

    public V getPopView() {
        return popView;
    }

    /**
     * onInitPopView runs inside this superclass constructor, before the subclass's own field
     * initializers and constructor body have run, so it cannot rely on them. If it returns null,
     * there is no content view and setPopParam is skipped.
     */
    public AbsPopWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity.getBaseContext();
        popView = onInitPopView();
        if (popView != null) {
            setContentView(popView.getConvertView());
            setPopParam();
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * getContentView is used here, so this must only run once a content view is set, as the
     * constructor ensures.
     */
    public void setPopParam() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        this.update();
        this.getContentView().setFocusableInTouchMode(true);
        this.getContentView().setFocusable(true);

        setAnimationStyle(R.style.AppBaseTheme);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    protected abstract V onInitPopView();

    /**
     * The bean is stored before setViewData runs, so subclasses can read popData inside it.
     */
    public AbsPopWindow setPopData(D popData) {
        this.popData = popData;
        setViewData();
        return this;
    }

    /**
     * 执行该方法必须先初始化Data
     */
    protected abstract void setViewData();

    public AbsPopWindow setListener(AbsTagDataListener<D, ListenerTag> listener) {
        this.listener = listener;
        return this;
    }

    public AbsTagDataListener<D, ListenerTag> getListener() {
        return listener;
    }

    public AbsPopWindow setIsBgDismiss(boolean isBgDismiss) {
        this.isBgDismiss = isBgDismiss;
        return this;
    }

    public boolean getIsBgDismiss() {
        return isBgDismiss;
    }

    public void onTagClick(D date, int position, ListenerTag tag) {
        if (listener != null) {
            listener.onClick(date, position, tag);
        }
    }

    /**
     * Defaults to bottom gravity with zero offsets.
     */
    public void showAtLocation(View parentView) {

        this.setAnimationStyle(R.style.AppBaseTheme);
        this.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void showAtLocation(View parentView, int gravity) {

        this.setAnimationStyle(R.style.AppBaseTheme);
        this.showAtLocation(parentView, gravity, 0, 0);
    }

    /**
     * On API level 24 exactly, this measures the anchor and shows the popup at y = anchor screen
     * top + measured height; for example, top 200 px and height 120 px give y 320. Other API
     * levels go through the showAsDropDown override.
     */
    public void showAtLocationViewBottom(View parentView, int gravity) {

        int[] location = new int[2];
        if (parentView != null) {
            this.setAnimationStyle(R.style.AppBaseTheme);
        }
        if (Build.VERSION.SDK_INT == 24) {
            parentView.measure(0, 0);

            parentView.getLocationOnScreen(location);
            this.showAtLocation(parentView, gravity, 0, location[1] + parentView.getMeasuredHeight());
        } else {

            this.showAsDropDown(parentView);
        }

    }


    /**
     * Above API level 23, the height becomes the screen height minus the anchor's visible bottom,
     * so the popup fills down to the screen edge; for example, 1920 − 400 = 1520 px.
     */
    @Override
    public void showAsDropDown(View parentView) {
        if (Build.VERSION.SDK_INT > 23) {
            Rect rect = new Rect();
            parentView.getGlobalVisibleRect(rect);
            setHeight(parentView.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }

        super.showAsDropDown(parentView);

    }

}
