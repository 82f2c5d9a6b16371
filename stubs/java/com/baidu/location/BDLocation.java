// Stand-in for the Baidu location SDK: one location fix.
package com.baidu.location;

public class BDLocation {
	double latitude, longitude;
	float radius;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres; the stand-in has none, so 0. */
	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
