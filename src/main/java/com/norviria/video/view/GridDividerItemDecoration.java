/*
 * Gives every RecyclerView item the same spacing on all four sides, taken from a map keyed by the
 * four side constants, which the constructor fills with GridDivider. RecyclerView adds these
 * offsets around each child.
 */
package com.norviria.video.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration { //  分割线


    public static final String TOP_DECORATION = "top_decoration";  // view的上间隔值标签

    public static final String BOTTOM_DECORATION = "bottom_decoration"; // view的下间隔值标签

    public static final String LEFT_DECORATION = "left_decoration"; // view的左间隔值标签

    public static final String RIGHT_DECORATION = "right_decoration"; // view的右间隔值标签


    /**
     * Only the constructor writes it, so all four keys are present.
     */
    private HashMap<String,Integer> mSpaceValueMap; // view的边界值标签集合

    /**
     * In pixels. Neighbouring items each add it, so the gap between two items is 6 and the outer
     * edge gets 3.
     */
    public static final int GridDivider = 3; // item分割线



    /**
     * 设置view的默认边界值
     */
    public GridDividerItemDecoration(){
        mSpaceValueMap = new HashMap<String, Integer>();

        mSpaceValueMap.put(TOP_DECORATION,GridDivider);
        mSpaceValueMap.put(BOTTOM_DECORATION,GridDivider);
        mSpaceValueMap.put(LEFT_DECORATION,GridDivider);
        mSpaceValueMap.put(RIGHT_DECORATION,GridDivider);


    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The null checks avoid unboxing a missing Integer; a missing side would keep outRect's
        // existing value.
        if (mSpaceValueMap.get(TOP_DECORATION) != null){
            outRect.top = mSpaceValueMap.get(TOP_DECORATION);
        }
        if (mSpaceValueMap.get(LEFT_DECORATION) != null){
            outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
        }
        if (mSpaceValueMap.get(RIGHT_DECORATION) != null){
            outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
        }
        if (mSpaceValueMap.get(BOTTOM_DECORATION) != null){
            outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
        }
    }

}
