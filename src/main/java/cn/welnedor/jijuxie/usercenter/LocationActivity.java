/*
 * Shows a Baidu map that tracks the device's position and lets the user tap a point, then
 * reverse-geocodes that point and closes the screen. The result is handed over through
 * AddFangjianFirstActivity.codeResult. initUi runs initLocation, which sets the map handle and
 * starts a LocationClient reporting every 1000 ms. addListener uses that map handle, so it must
 * run after initUi. The chosen point lives in the public field ll: a map tap sets it, a marker tap
 * clears it, and the right-hand button reads it. onDestroy unregisters the listener and stops the
 * client.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class LocationActivity extends MyActivity {

	private MapView mapView;
	private BaiduMap map;

	private LocationClient mLocationClient;
	private BDLocationListener myListener = new MyLocationListener();

	private MyLocationConfiguration.LocationMode mCurrentMode;

	private boolean isFirst = true;

	private ImageView location_my;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		setBack();
		setRightText("获取地址信息", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ll is null until the map is tapped, and again after the marker has been tapped
				// away.
				if (ll == null) {
					toast("请选择位置");
				} else {
					showProcess();
					GeoCoder geoCoder = GeoCoder.newInstance();
					ReverseGeoCodeOption op = new ReverseGeoCodeOption();
					op.location(ll);
					geoCoder.reverseGeoCode(op);
					geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

						@Override
						public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
							geoCoder.destroy(); // one geocoder a press, released once it has answered
							// The result is passed through a static field of
							// AddFangjianFirstActivity rather than an Intent result, then this
							// screen finishes.
							AddFangjianFirstActivity.codeResult = result;
							cancelProcess();
							finish();
						}

						@Override
						public void onGetGeoCodeResult(GeoCodeResult result) {
							// Only reverse geocoding is requested here, so this callback just
							// clears the progress indicator.
							cancelProcess();
						}
					});
				}
			}
		});
		findView();
		initUi();
		addListener();
	}

	@Override
	protected void onDestroy() {
		// The client polls every second while it runs and its listener holds this screen.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	public void findView() {
		mapView = (MapView) getView(R.id.mapView);
		location_my = (ImageView) getView(R.id.location_my);
	}

	@Override
	public void initUi() {
		initLocation();
	}

	@Override
	public void addListener() {
		location_my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting FOLLOWING and then NORMAL back to back moves the view to the current
				// position once, then returns to normal mode so later updates do not keep dragging
				// the map.
				mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
				map.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
				map.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
						true, null));
			}
		});
		map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				// clear removes every overlay, so at most one chosen marker is on the map at a
				// time.
				map.clear();
				MarkerOptions markerOptions = new MarkerOptions().position(point).icon(markerIcon).zIndex(9)
						.draggable(true).title("选定位置");
				map.addOverlay(markerOptions);
				// This point is what the right-hand button geocodes.
				ll = point;
			}
		});
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Tapping the marker removes the selection; with ll reset, the button asks the
				// user to pick a place again.
				marker.remove();
				ll = null;
				return false;
			}
		});
	}

	private void initLocation() {
		map = mapView.getMap();
		map.setMyLocationEnabled(true);
		// Zoom level 16 is set before the first fix, so the first recentring keeps this zoom.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16f).build()));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates match the Baidu map, so fixes can be drawn without conversion.
		option.setCoorType("bd09ll");
		// A span of 1000 ms makes the client report repeatedly, once a second, until onDestroy
		// stops it.
		option.setScanSpan(1000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Updates without a fix are dropped, as are any that arrive while map is still unset.
			if (location == null || map == null)
				return;
			// The heading is fixed at 100 rather than taken from the fix; the accuracy circle uses
			// the fix's radius.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			map.setMyLocationData(locData);
			// Only the first fix moves the camera; later fixes move just the location dot, so the
			// user's panning is not undone every second.
			if (isFirst) {
				isFirst = false;
				// This local ll shadows the field, so the user's chosen point is left untouched.
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				map.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	/**
	 * Field initialisers run when the activity is constructed, before onCreate, so the marker icon
	 * is loaded up front.
	 */
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	public LatLng ll = null;
}
