/*
 * Callbacks for a ZSwipeItem's swipe lifecycle: start and end of opening and closing, position
 * updates with left and top offsets, and release with x and y velocities.
 */
package com.bravinex.android.libs.listener;

import com.bravinex.android.libs.widget.ZSwipeItem;

public abstract interface SwipeListener {
    public abstract void onClose(ZSwipeItem swipeItem);

    public abstract void onHandRelease(ZSwipeItem swipeItem, float xVelocity, float yVelocity);

    public abstract void onOpen(ZSwipeItem swipeItem);

    public abstract void onStartClose(ZSwipeItem swipeItem);

    public abstract void onStartOpen(ZSwipeItem swipeItem);

    public abstract void onUpdate(ZSwipeItem swipeItem, int left, int top);
}
