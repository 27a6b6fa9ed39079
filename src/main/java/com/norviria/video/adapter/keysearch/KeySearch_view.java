/*
 * Shows one dealer from a key search as a single clickable text label. setData clears the label
 * and then writes the dealer's full name if it is not empty. A tap on the label reaches the
 * adapter's listener as the default tag.
 */
package com.norviria.video.adapter.keysearch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.video.R;
import com.norviria.video.data.Delaler_data;

public class KeySearch_view extends AbsView<AbsListenerTag, Delaler_data> {

    private TextView mTv_name;

    public KeySearch_view(Activity activity) {
        super(activity);
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.item_kay_search;
    }

    @Override
    protected void onInitView() {
        mTv_name = findViewByIdOnClick(R.id.item_kay_search_tv);
    }

    @Override
    protected void onClickView() {

    }

    @Override
    public void onFormatView() {
        mTv_name.setText("");
    }

    @Override
    public void setData(Delaler_data entity, int position) {
        super.setData(entity, position);
        onFormatView();

        // The label shows getDealerName, while KeySearch_Adapter returns getShortName under
        // "NAME", so the text in the list and the returned name come from different fields.
        if (!TextUtils.isEmpty(entity.getDealerName())) {
            mTv_name.setText(entity.getDealerName());
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        onTagClick(AbsListenerTag.Default);
    }
}
