/*
 * A ListView adapter that loads pages as the user scrolls. Items live in mList, and getView reuses
 * or creates an AbsView row, binds it, then calls preLoad. preLoad either asks addDataListener for
 * the next page with onAddData(pageNum), or calls onLastData once when the latest batch is shorter
 * than a page. Callers return each page through setList(list), which starts over, or addList,
 * which appends. Subclasses supply the row view and its click wiring.
 */
package com.norviria.framework.AbsAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norviria.framework.AbsListener.AbsAddDataListener;
import com.norviria.framework.AbsListener.AbsTagDataListener;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.framework.data.AbsJavaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器
 *
 * @param <D> JavaBean 类型
 * @param <V> View 类型
 */
public abstract class AbsAdapter<D extends AbsJavaBean, V extends AbsView, T extends Enum> extends BaseAdapter {

    private List<D> mList = new ArrayList<>();

    /**
     * Most recent batch given to setList or addList(List); preLoad compares its size with
     * mPageCount to detect the final page. addList with a single item leaves it unchanged.
     */
    private List<D> mNewList;

    private AbsAddDataListener addDataListener;

    private String TAG = getClass().getSimpleName();

    private Context context;
    private Activity activity;

    /**
     * A next page is requested once the rows from the shown position to the end number at most
     * this.
     */
    private int preLoadLimit = 1;

    /**
     * Page size; both constructors overwrite the 10 here, and the one-argument constructor passes
     * 20.
     */
    private int mPageCount = 10, mPage = 1;
    /**
     * Page number preLoad last requested.
     */
    private int mLastPage = 1;
    /**
     * Makes sure onLastData fires only once per list; replacing the list with setList sets it back
     * to true.
     */
    private boolean lastDataPending = true;
    /**
     * Page last passed to load, which blocks a second onAddData for the same page; setList with
     * mode 1 resets it to 0.
     */
    private int tempPageNum = 0;

    private boolean isOpenLog = false;

    public AbsTagDataListener<D, T> listener;

    public AbsAdapter(Activity activity) {
        this(activity, 20);
    }

    public AbsAdapter(Activity activity, int pageCount) {
        TAG = getClass().getSimpleName();
        mPageCount = pageCount;
        this.activity = activity;
        this.context = activity.getBaseContext();

        mList = new ArrayList<>();
    }

    public void setAddDataListener(AbsAddDataListener addDataListener) {
        this.addDataListener = addDataListener;
    }

    public void setListener(AbsTagDataListener<D, T> listener) {
        this.listener = listener;
    }

    public void onTagClick(D object, int position, T t) {
        if (listener != null) listener.onClick(object, position, t);
    }

    public AbsTagDataListener<D, T> getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * mNewList is set again inside setList(list, 1), so this assignment has no lasting effect of
     * its own.
     */
    public void setList(List<D> list) {
        mNewList = list;
        setList(list, 1);
    }

    public void setList(List<D> list, int mode) {
        if (this.mList == null) this.mList = new ArrayList<>();
        if (list == null) list = new ArrayList<>();
        // Mode 1 replaces the whole list and clears tempPageNum and the last-data flag, so page
        // loading starts over. Any other mode appends.
        if (mode == 1) {
            this.mList.clear();
            tempPageNum = 0;
            lastDataPending = true;
        }
        this.mList.addAll(list);
        this.mNewList = list;
        notifyDataSetChanged();
    }

    public void addList(D d) {
        addList(-1, d);
    }

    /**
     * Index -1 appends; any other index goes to List.add(index, ...), so it must lie within
     * 0..size.
     */
    public void addList(int index, D D) {
        if (this.mList == null) this.mList = new ArrayList<>();
        if (index == -1) this.mList.add(D);
        else this.mList.add(index, D);
        notifyDataSetChanged();
    }

    public void addList(List<D> list) {
        mNewList = list;
        addList(-1, list);
    }

    public void addList(int index, List<D> list) {
        if (mList == null) mList = new ArrayList<>();
        if (list == null) list = new ArrayList<>();

        // An index inside the current list inserts the batch in order from there; a negative index
        // or one at or past the end appends. Example: size 5, index 2, batch [a, b] puts a at 2
        // and b at 3.
        if (index >= 0 && mList.size() > index) {
            for (int i = 0; i < list.size(); i++) mList.add(index + i, list.get(i));
        } else mList.addAll(list);

        this.mNewList = list;

        notifyDataSetChanged();
    }

    public void removeList(D D) {
        if (mList != null) mList.remove(D);

        notifyDataSetChanged();
    }

    public void removeList(int index) {
        if (mList != null) mList.remove(index);

        notifyDataSetChanged();
    }

    public void clearList() {
        if (mList != null) mList.clear();

        // After this mList is null; getCount and getItem treat that as empty, and setList and
        // addList create a new list.
        mList = null;
        notifyDataSetChanged();
    }

    public List<D> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        if (mList != null) return mList.size();
        return 0;
    }

    @Override
    public D getItem(int position) {
        if (mList != null && mList.size() > position) return mList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initItemView(convertView, position);
    }

    private View initItemView(View convertView, int position) {
        showLog("getView _ convertView " + convertView);

        V item;
        View view;

        // A new row tags its view with the AbsView so it can be recovered when recycled. A
        // recycled row gets onFormatView before it is bound again.
        if (convertView == null) {

            item = getItemView();
            view = item.getConvertView();
            view.setTag(item);
        } else {
            item = (V) convertView.getTag();
            item.onFormatView();
            view = convertView;
        }

        setViewData(item, getItem(position), position);
        setOnClick(item, getItem(position), position);
        // Runs after binding, so showing any row near the end can start the next page load.
        preLoad(position);

        return view;
    }

    private void preLoad(int position) {
        // Rows from this position to the end, including this one. With 20 items at position 19, i
        // is 1.
        int i = mList.size() - position;
        // A batch shorter than a page means no next page exists. lastDataPending limits onLastData
        // to one call until setList(mode 1) resets it.
        if (mNewList != null && mNewList.size() < mPageCount) {
            showLog("当前数据小于最小页面数据量,没有下一页");
            if (addDataListener != null && lastDataPending) {
                Log.d("", "最后一条数据回调");
                addDataListener.onLastData();
                lastDataPending = false;
            }
            return;
        }
        if (i <= preLoadLimit) {
            // The next page is ceil(size / pageCount) + 1. With pageCount 10, 20 items give page 3
            // and 25 items give page 4.
            mPage = ((mList.size() + mPageCount - 1) / mPageCount) + 1;
            showLog("已加载数据还剩" + i + "条; 数据不够了！准备加载下一页！");
            // A new page is recorded and loaded. A repeat resets mLastPage to 1, so the next call
            // reaches load again, where tempPageNum stops a duplicate request.
            if (mLastPage != mPage) {
                showLog("当前第" + mLastPage + "页,正准备加载第" + mPage + "页");
                load(mLastPage = mPage);
            } else {
                mLastPage = 1;
                showLog("正在加载第" + mPage + "页中,请稍后...");
            }
        }
    }

    public void load(int pageNum) {
        if (tempPageNum == pageNum) return;
        tempPageNum = pageNum;
        if (addDataListener != null) addDataListener.onAddData(pageNum);
    }

    /**
     * Binds getItem(position), which is the same element passed in as object.
     */
    protected void setViewData(V v, D object, int position) {
        v.setData(getItem(position), position);
    }

    protected abstract void setOnClick(V v, D object, int position);

    public abstract V getItemView();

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
