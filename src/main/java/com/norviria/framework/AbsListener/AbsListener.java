/*
 * Click listener that also must look up child views by id.
 */
package com.norviria.framework.AbsListener;

import android.view.View;

public interface AbsListener extends View.OnClickListener{
    View findViewByIdOnClick(int viewId);
}
