// Stand-in for the Baidu navigation SDK: a start or end point of a route.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
	private final double longitude, latitude;
	private final String name, description;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.description = description;
	}

	public String getName() {
		return name;
	}
}
