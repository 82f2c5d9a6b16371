// Stand-in for the Baidu location SDK: the device position comes from the system properties
// "jijuxie.latitude" and "jijuxie.longitude" (optional "jijuxie.address"); unset means no fix.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts the client and hands the current fix, if any, to the registered listeners. */
	public void start() {
		started = true;
		BDLocation location = getLastKnownLocation();
		if (location != null) {
			for (BDLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public BDLocation getLastKnownLocation() {
		String lat = System.getProperty("jijuxie.latitude");
		String lng = System.getProperty("jijuxie.longitude");
		if (lat == null || lng == null) {
			return null;
		}
		BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(lat);
		location.longitude = Double.parseDouble(lng);
		location.addrStr = System.getProperty("jijuxie.address");
		return location;
	}
}
