/*
 * Lists nearby users from the server for a city passed in the intent, sorted nearest first, and
 * opens a chat with a tapped user. onCreate runs findView, initUi and addListener in that order;
 * initUi needs the city view found first, and it starts the request. The result replaces the
 * adapter's list, sorted by the distance between each user's coordinates and the device's last
 * known location.
 */
package cn.welnedor.jijuxie.xieyue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.NearPersonAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

// 搜附近的人的activity
public class NearPersonActivity extends MyActivity {

	public ListView personLlist;
	public TextView city;
	public NearPersonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_person);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		personLlist = (ListView) getView(R.id.near_person_list);
		city = (TextView) getView(R.id.near_person_city);
	}

	@Override
	public void initUi() {
		adapter = new NearPersonAdapter(this);
		// The cityName extra is also sent as a query parameter by getData.
		this.city.setText(getIntent().getStringExtra("cityName"));
		getData();
	}

	@Override
	public void addListener() {
		personLlist.setAdapter(adapter);
		personLlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(NearPersonActivity.this,
						ChatActivity.class);
				intent.putExtra("targetID", adapter.list.get(arg2).getStringValue("userId"));
				intent.putExtra("userid", adapter.list.get(arg2).getStringValue("userId"));
				// The tapped row is appended to App.list only when App.set.add accepts its user
				// id, so a user App.set already rejects is not appended again.
				if(App.set.add(adapter.list.get(arg2).getStringValue("userId")))
				App.list.add(adapter.list.get(arg2));
				startActivity(intent);
			}
		});

	}

	// 获取数据
	public void getData() {

		BDLocation bdl= App.mLocationClient.getLastKnownLocation();
		// Without a last known location no request is made, and the list keeps whatever it showed
		// before.
		if (bdl==null) {
			toast("请打开GPS");
		}else{
			String url;
			// The departDate extra is optional. When present it is added as one more query
			// parameter; otherwise the query carries only position, cityId and cityName.
			if (getIntent().getStringExtra("departDate") == null) {
				
				url = "?latitude="  // 纬度
						+ bdl.getLatitude() + "&longitude=" // 经度
						+ bdl.getLongitude() + "&cityId="   // 城市id
						+ getIntent().getStringExtra("cityId") + "&cityName="
						+ getIntent().getStringExtra("cityName");
			} else {
				url = "?latitude=" + bdl.getLatitude() + "&longitude="
						+ bdl.getLongitude() + "&cityId="
						+ getIntent().getStringExtra("cityId") + "&departDate="
						+ getIntent().getStringExtra("departDate")
						+ "&cityName=" + getIntent().getStringExtra("cityName");
			}
			showProcess();
			AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
			acd.putStringValue("url", UrlUtils.baseUrl
					+ UrlUtils.searchNearbyUsers + url);
			acd.putBooleanValue("isGet", true);
			acd.putObjectValue("iservice", new IServiceLogic() {
				@Override
				public AbstractCommonData doSuccess(AbstractCommonData acd) {
					cancelProcess();
					System.out.println(acd);
					List<AbstractCommonData> list = acd.getDataValue("resultData").getDataValue("data").getArrayValue("users");
					adapter.list = sortDis(list);
					adapter.notifyDataSetChanged();
					return null;
				}

				@Override
				public AbstractCommonData doError(AbstractCommonData acd) {
					cancelProcess();
					return null;
				}
			});
			ServiceController.addService(acd, this);
		}
	}

	// 按距离排列
	public List<AbstractCommonData> sortDis(List<AbstractCommonData> list) {
		List<AbstractCommonData> result = new ArrayList<AbstractCommonData>();
		// The location is read again here; when it is null, no dis values are written by this
		// loop.
		BDLocation bdl = App.mLocationClient.getLastKnownLocation();
		for (AbstractCommonData a : list) {
			if (bdl != null) {
				// The distance is divided by 1000 so it is stored in kilometres, e.g. 2500 m
				// becomes 2.5.
				double distance = DistanceUtil.getDistance(new LatLng(bdl
						.getLatitude(), bdl.getLongitude()), new LatLng(a
						.getDoubleValue("latitude"), a
						.getDoubleValue("longitude"))) / 1000;
				a.putDoubleValue("dis", distance);
			}
		}
		// Selection sort: each pass moves the nearest remaining entry into result, so the
		// passed-in list is empty afterwards, and n entries take about n*n/2 comparisons.
		while (list.size() > 0) {
			int i = getMin(list);
			result.add(list.get(i));
			list.remove(i);
		}
		return result;
	}

	// 获取最小值
	public int getMin(List<AbstractCommonData> list) {
		// Any distance below this start value wins, and the strict comparison keeps the first of
		// equal distances. For dis 3.2, 0.8, 0.8 the result is index 1; if no value is below the
		// start value, index 0 is returned.
		double min = 100000000;
		int num = 0;
		int i = 0;
		for (AbstractCommonData a : list) {
			if (min > a.getDoubleValue("dis")) {
				min = a.getDoubleValue("dis");
				num = i;
			}
			i++;
		}
		return num;
	}
}
