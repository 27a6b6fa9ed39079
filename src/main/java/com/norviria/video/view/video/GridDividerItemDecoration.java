/*
 * Gives every RecyclerView item the same fixed pixel inset on all four sides, read from a map
 * keyed by side. getItemOffsets copies each entry that is present into outRect, so neighbouring
 * items end up separated by twice the value.
 */
package com.norviria.video.view.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Inset in pixels; with 3 on every side, two adjacent items sit 6 px apart and items on the
     * list edge sit 3 px from it.
     */
    public static final int  GridDivider = 3;

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    private HashMap<String, Integer> mSpaceValueMap = new HashMap<String, Integer>();


    public GridDividerItemDecoration() {
        // 四边的间距都相同
        mSpaceValueMap.put(TOP_DECORATION, GridDivider);
        mSpaceValueMap.put(BOTTOM_DECORATION, GridDivider);
        mSpaceValueMap.put(LEFT_DECORATION, GridDivider);
        mSpaceValueMap.put(RIGHT_DECORATION, GridDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A side with no map entry keeps whatever value outRect already holds.
        if (mSpaceValueMap.get(TOP_DECORATION) != null) {
            outRect.top = mSpaceValueMap.get(TOP_DECORATION);
        }
        if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
            outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
        }
        if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
            outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
        }
        if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
            outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
        }
    }
}
