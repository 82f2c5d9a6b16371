// Stand-in for the Baidu map SDK: a marker image, here only the drawable resource it came from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
	}
}
