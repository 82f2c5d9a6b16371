// Stand-in for Android-PullToRefresh (handmark): a layout holding one refreshable view. The pull gesture is
// setRefreshing(): it reports REFRESHING and calls the refresh listener; onRefreshComplete() reports RESET.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	private OnRefreshListener<T> refreshListener;
	private OnRefreshListener2<T> refreshListener2;
	private OnPullEventListener<T> pullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * The library's isRefreshing() is also true in MANUAL_REFRESHING, but this stub never enters
	 * that state, so only REFRESHING counts here.
	 */
	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> l) {
		refreshListener = l;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> l) {
		refreshListener2 = l;
	}

	public void setOnPullEventListener(OnPullEventListener<T> l) {
		pullEventListener = l;
	}

	/** What a pull that is released past the threshold does: from the end in PULL_FROM_END mode, else from the start. */
	public final void setRefreshing() {
		if (mode == Mode.DISABLED || isRefreshing()) {
			return;
		}
		currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		// Here setRefreshing() reports REFRESHING, the state of a released pull; the library's own
		// setRefreshing() reports MANUAL_REFRESHING.
		setState(State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		} else if (refreshListener2 != null) {
			if (currentMode == Mode.PULL_FROM_END) {
				refreshListener2.onPullUpToRefresh(this);
			} else {
				refreshListener2.onPullDownToRefresh(this);
			}
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	private void setState(State s) {
		state = s;
		if (pullEventListener != null) {
			pullEventListener.onPullEvent(this, s, currentMode);
		}
	}
}
