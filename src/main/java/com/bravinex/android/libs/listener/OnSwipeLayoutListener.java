/*
 * Single-method callback that receives a ZSwipeItem through onLayout.
 */
package com.bravinex.android.libs.listener;

import com.bravinex.android.libs.widget.ZSwipeItem;

public interface OnSwipeLayoutListener {
    public void onLayout(ZSwipeItem swipeItem);
}
