package cn.welnedor.jijuxie.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the main tabs: pages change only through setCurrentItem (tab clicks), not by swiping.
 */
public class CustomViewPageT extends ViewPager {

	public CustomViewPageT(Context context) {
		super(context);
	}

	public CustomViewPageT(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
