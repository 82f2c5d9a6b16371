// Stand-in for the Baidu map SDK: the map controller. It keeps what the app sets (overlays, status,
// location layer, info window, listeners); nothing is drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView view;
	final List<Marker> overlays = new ArrayList<>();
	LatLng target = new LatLng(0, 0);
	float zoom = 12;
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		overlays.add(marker);
		return marker;
	}

	/** Removes all overlays and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null)
			target = update.target;
		if (!Float.isNaN(update.zoom))
			zoom = update.zoom;
	}

	/** No animation: the status is set at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** Stands for the user tapping the marker: what the SDK's touch handling would report. */
	public void performMarkerClick(Marker marker) {
		if (markerClickListener != null)
			markerClickListener.onMarkerClick(marker);
	}

	/** Stands for the user tapping the map at a point with no marker or POI. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
