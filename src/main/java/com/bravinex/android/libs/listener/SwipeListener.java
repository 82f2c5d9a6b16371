package com.bravinex.android.libs.listener;

import com.bravinex.android.libs.widget.ZSwipeItem;

/**
 * All six callbacks are abstract, so every implementer must define each one, even as a no-op.
 */
public abstract interface SwipeListener {
    public abstract void onClose(ZSwipeItem ZSwipeItem);

    public abstract void onHandRelease(ZSwipeItem ZSwipeItem, float xVelocity, float yVelocity);

    public abstract void onOpen(ZSwipeItem ZSwipeItem);

    public abstract void onStartClose(ZSwipeItem ZSwipeItem);

    public abstract void onStartOpen(ZSwipeItem ZSwipeItem);

    public abstract void onUpdate(ZSwipeItem ZSwipeItem, int left, int top);
}
