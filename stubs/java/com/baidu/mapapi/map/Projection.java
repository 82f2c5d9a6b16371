// Stand-in for the Baidu map SDK: converts between map points and view pixels. The view centre
// is the map target and one degree spans 256 * 2^zoom / 360 pixels (no Mercator stretch).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		double s = scale();
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (point.longitude - map.target.longitude) * s),
				(int) Math.round(map.view.getHeight() / 2.0 - (point.latitude - map.target.latitude) * s));
	}

	public LatLng fromScreenLocation(Point p) {
		double s = scale();
		return new LatLng(map.target.latitude - (p.y - map.view.getHeight() / 2.0) / s,
				map.target.longitude + (p.x - map.view.getWidth() / 2.0) / s);
	}
}
