/*
 * Renders one district search item as a clickable text label whose look follows the item's state.
 * setData clears the text, sets the line limit from the dealer flag and fills in the short name
 * when there is one. It then gives checked items a coloured background with white text and other
 * items a plain one with dark grey text. A click on the label goes on as the default tag to
 * whichever listener the adapter set.
 */
package com.norviria.video.adapter.districtsearch;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.video.R;
import com.norviria.video.data.DistrictSearch_data;

public class DistrictSearch_view extends AbsView<AbsListenerTag, DistrictSearch_data> {

    private TextView mTv_name;

    public DistrictSearch_view(Activity activity) {
        super(activity);
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.item_district_search;
    }

    @Override
    protected void onInitView() {
        // findViewByIdOnClick routes this label's clicks to onClick below.
        mTv_name = findViewByIdOnClick(R.id.item_district_search_tv);
    }

    @Override
    protected void onClickView() {

    }

    @Override
    public void onFormatView() {
        // Views are reused, so without this clear an item with an empty short name would keep the
        // previous item's text.
        mTv_name.setText("");
    }

    @Override
    public void setData(DistrictSearch_data entity, int position) {
        super.setData(entity, position);
        onFormatView();

        if (entity.isDealer()){
            // Only dealers raise the line limit; other items go back to one line.
            mTv_name.setMaxLines(2);
        } else {
            mTv_name.setMaxLines(1);
        }

        if (!TextUtils.isEmpty(entity.getShortName())){
            mTv_name.setText(entity.getShortName());
        }
        // Both branches set both the background and the text colour, so a recycled view never
        // keeps the other state's look.
        if (entity.isCheck()){
            mTv_name.setBackgroundResource(R.drawable.bg_jiaonang_d_appcolor_r5);
            mTv_name.setTextColor(Color.WHITE);
        }else {
            mTv_name.setBackgroundResource(R.drawable.bg_jiaonang_d_t5_r5);
            mTv_name.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        onTagClick(AbsListenerTag.Default);
    }
}
