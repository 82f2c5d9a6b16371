// Stand-in for the Baidu map SDK: the map widget. Its first child stands for the SDK's drawing
// surface; getMap() gives the one BaiduMap behind it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
