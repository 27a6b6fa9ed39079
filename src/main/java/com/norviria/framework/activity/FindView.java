/*
 * Static helpers that find a view by id inside a given root view and attach a click listener when
 * the view's type is in a fixed set.
 */
package com.norviria.framework.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FindView {

    public static View findViewClick(View convertView, int resId, View.OnClickListener click) {
        View viewById = null;
        if (convertView != null) {
            viewById = convertView.findViewById(resId);
        }
        initClick(viewById, click);
        return viewById;
    }

    //    初始化点击
    public static View initClick(View viewById, View.OnClickListener click) {
        if (click != null && viewById != null) {
            // Both null checks guard this branch; a view of any other type is returned without a
            // listener. The | operators evaluate every instanceof test.
            if (viewById instanceof LinearLayout
                    | viewById instanceof RelativeLayout
                    | viewById instanceof TextView
                    | viewById instanceof ImageView
                    | viewById instanceof ImageButton
                    | viewById instanceof Button)
                viewById.setOnClickListener(click);
        }
        return viewById;
    }

}
