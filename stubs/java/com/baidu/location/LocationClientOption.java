// Stand-in for the Baidu location SDK: options of a LocationClient (kept, not acted on).
package com.baidu.location;

public class LocationClientOption {
	boolean openGps, needLocationDescribe, needAddress;
	String coorType;
	int scanSpan;

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setIsNeedLocationDescribe(boolean need) {
		needLocationDescribe = need;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setScanSpan(int ms) {
		scanSpan = ms;
	}
}
