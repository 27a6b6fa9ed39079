/*
 * Feeds DistrictSearch_data items into DistrictSearch_view rows through the framework's AbsAdapter
 * and makes each row a toggle. A tap flips the item's check flag in place and forwards the item,
 * position and tag to onTagClick. It then redraws every row so the new state shows.
 */
package com.norviria.video.adapter.districtsearch;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.norviria.framework.AbsAdapter.AbsAdapter;
import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.video.data.DistrictSearch_data;

public class DistrictSearch_Adapter extends AbsAdapter<DistrictSearch_data, DistrictSearch_view, AbsListenerTag>{

    public DistrictSearch_Adapter(@NonNull Activity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public DistrictSearch_view getItemView() {
        return new DistrictSearch_view(getActivity());
    }

    @Override
    protected void setOnClick(@NonNull final DistrictSearch_view search_view, final @NonNull DistrictSearch_data itemData, final int position) {
        search_view.setListener(new AbsTagListener<AbsListenerTag>() {
            @Override
            public void onClick(AbsListenerTag tag) {
                // The flag lives on the data object itself, so selection survives rebinding, and
                // several items can be checked at the same time.
                if (itemData.isCheck()){
                    itemData.setCheck(false);
                }else {
                    itemData.setCheck(true);
                }
                onTagClick(itemData, position, tag);
                // This rebinds all rows, and DistrictSearch_view.setData is where the new check
                // flag turns into a change of colours.
                notifyDataSetChanged();
            }
        });
    }
}
