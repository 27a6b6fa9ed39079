/*
 * Lists dealers found by a key search and returns the tapped one to the caller. Each row is a
 * KeySearch_view. Its click listener builds an Intent with the dealer code under "ID" and the
 * short name under "NAME", sets it as the activity result with code 102 and finishes the activity.
 * This is the same result that SearchRlv_Adapter produces.
 */
package com.norviria.video.adapter.keysearch;

import android.app.Activity;
import android.content.Intent;

import com.norviria.framework.AbsAdapter.AbsAdapter;
import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.video.data.Delaler_data;

public class KeySearch_Adapter extends AbsAdapter<Delaler_data, KeySearch_view, AbsListenerTag> {

    /**
     * Stored here so the click handler can call setResult and finish on the same activity the
     * adapter was built with.
     */
    private Activity mActivity;

    public KeySearch_Adapter(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public KeySearch_view getItemView() {
        return new KeySearch_view(getActivity());
    }

    @Override
    protected void setOnClick(KeySearch_view search_view, final Delaler_data itemData, int position) {
        search_view.setListener(new AbsTagListener<AbsListenerTag>() {
            @Override
            public void onClick(AbsListenerTag tag) {
                Intent intent = new Intent();
                intent.putExtra("ID", itemData.getDealerCode());
                intent.putExtra("NAME", itemData.getShortName());
                mActivity.setResult(102, intent);
                mActivity.finish();
            }
        });
    }
}
