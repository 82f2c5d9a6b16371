// Stand-in for the Baidu map SDK: a marker placed on a BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final BaiduMap map;
	final MarkerOptions options;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	/** Takes the marker off its map. */
	public void remove() {
		map.overlays.remove(this);
	}
}
