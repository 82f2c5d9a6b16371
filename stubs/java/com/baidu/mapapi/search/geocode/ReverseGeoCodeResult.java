// Stand-in for the Baidu search SDK: a reverse geocode answer. Without a gazetteer the address
// is the coordinates as text ("lat,lng") and the address parts are unknown: empty, as the SDK gives
// a part it has no name for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
	private final LatLng location;
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(LatLng location) {
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return location.latitude + "," + location.longitude;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public static class AddressComponent {
		public String city = "";
		public String district = "";
	}
}
