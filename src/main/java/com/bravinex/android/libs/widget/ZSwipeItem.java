package com.bravinex.android.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bravinex.android.libs.enums.DragEdge;
import com.bravinex.android.libs.enums.ShowMode;

/**
 * A list row whose last child (the surface) slides sideways to reveal the other children (the
 * bottom views, e.g. a delete button) at the drag edge. A horizontal drag past half the bottom
 * width, or open(), opens it. Taps and long presses on the surface go to the enclosing
 * AdapterView as item clicks and item long clicks; clickable children get their own touches.
 */
public class ZSwipeItem extends FrameLayout {
	private boolean swipeEnabled = true;
	private ShowMode showMode = ShowMode.PullOut;
	private DragEdge dragEdge = DragEdge.Right;
	/** Horizontal position of the surface: 0 closed, -bottom width (Right edge) or +bottom width (Left edge) open. */
	private int offset;
	private float downX, downY;
	private int downOffset;
	private boolean dragging, childTook, longPressed, moved;
	private final int slop;
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			itemClick(true);
		}
	};

	public ZSwipeItem(Context context) {
		this(context, null);
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public void setShowMode(ShowMode mode) {
		showMode = mode;
		place();
	}

	public void setDragEdge(DragEdge edge) {
		dragEdge = edge;
		place();
	}

	public boolean isOpen() {
		return offset != 0;
	}

	public void open() {
		moveTo(dragEdge == DragEdge.Left ? bottomWidth() : -bottomWidth());
	}

	public void close() {
		moveTo(0);
	}

	private int bottomWidth() {
		int w = 0;
		for (int i = 0; i < getChildCount() - 1; i++) {
			w = Math.max(w, getChildAt(i).getMeasuredWidth());
		}
		return w;
	}

	private void moveTo(int x) {
		int max = bottomWidth();
		offset = dragEdge == DragEdge.Left ? Math.max(0, Math.min(max, x)) : Math.max(-max, Math.min(0, x));
		place();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		place();
	}

	/** Lays the surface out at offset and the bottom views at the drag edge (moving along for PullOut). */
	private void place() {
		int n = getChildCount(), w = getWidth();
		if (n == 0 || w == 0) {
			return;
		}
		for (int i = 0; i < n - 1; i++) {
			View c = getChildAt(i);
			int cw = c.getMeasuredWidth(), x;
			if (dragEdge == DragEdge.Left) {
				x = showMode == ShowMode.PullOut ? offset - cw : 0;
			} else {
				x = showMode == ShowMode.PullOut ? w + offset : w - cw;
			}
			c.layout(x, 0, x + cw, c.getMeasuredHeight());
		}
		View s = getChildAt(n - 1);
		s.layout(offset, 0, offset + s.getMeasuredWidth(), s.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downOffset = offset;
			dragging = longPressed = moved = false;
			childTook = super.dispatchTouchEvent(ev);
			if (!childTook && offset == 0) {
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX, dy = ev.getY() - downY;
			if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
				moved = true;
				removeCallbacks(longPress);
				if (swipeEnabled && Math.abs(dx) > Math.abs(dy)) {
					dragging = true;
					ViewParent p = getParent();
					if (p != null) {
						p.requestDisallowInterceptTouchEvent(true);
					}
					if (childTook) {
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}
			}
			if (dragging) {
				moveTo(downOffset + (int) dx);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (dragging) {
				if (Math.abs(offset) > bottomWidth() / 2) {
					open();
				} else {
					close();
				}
				return true;
			}
			if (!childTook && !moved && !longPressed && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				if (offset != 0) {
					close();
				} else {
					itemClick(false);
				}
			}
			break;
		}
		return childTook ? super.dispatchTouchEvent(ev) : true;
	}

	/** Reports a tap (or long press) on this row to the enclosing AdapterView, as its own touch handling would. */
	private void itemClick(boolean longClick) {
		ViewParent p = getParent();
		while (p instanceof View && !(p instanceof AdapterView)) {
			p = p.getParent();
		}
		if (!(p instanceof AdapterView)) {
			return;
		}
		AdapterView<?> list = (AdapterView<?>) p;
		int pos = list.getPositionForView(this);
		if (pos == AdapterView.INVALID_POSITION) {
			return;
		}
		View row = list.getChildAt(pos - list.getFirstVisiblePosition());
		long id = list.getItemIdAtPosition(pos);
		if (!longClick) {
			list.performItemClick(row, pos, id);
		} else if (list.getOnItemLongClickListener() != null) {
			list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id);
		}
	}
}
